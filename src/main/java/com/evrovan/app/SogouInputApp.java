package com.evrovan.app;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import unnamed.AppContextHolder;
import unnamed.AppModule;
import unnamed.CrashHandler;
import unnamed.SdkConfig;

public class SogouInputApp extends MultiDexApplication {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppContextHolder.init(this);
        initSdks();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initSdks() {
        SdkConfig.getInstance().setAppContext(appContext);
        SdkConfig.getInstance().setProvider(new AppModule(this));
    }
}
