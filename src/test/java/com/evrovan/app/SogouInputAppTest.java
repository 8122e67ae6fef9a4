package com.evrovan.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.CrashHandler;
import unnamed.ImeCandidateInterceptor;
import unnamed.SdkConfig;

/** The Application the manifest names starts: context holder, network SDK with AppModule, crash handler. */
@RunWith(RobolectricTestRunner.class)
public class SogouInputAppTest {

    @Test
    public void appStartSetsUpContextSdkAndCrashHandler() {
        SogouInputApp app = (SogouInputApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getContext());
        assertSame(app.getApplicationContext(), SdkConfig.getInstance().getAppContext());
        assertTrue(SdkConfig.getInstance().getPrimaryInterceptor() instanceof ImeCandidateInterceptor);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
