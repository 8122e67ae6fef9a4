package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SettingManager's rules: the symbol type kept only when saved, the library cache per version, the CTA rejection's day. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void symbolTypeIsKeptOnlyWhenSavedAndLibCacheIsStaleOncePerVersion() {
        SettingManager settings = new SettingManager(app);
        settings.setSymbolType(2, false, false);
        assertEquals(0, new SettingManager(app).getSymbolType());
        settings.applyChanges();
        assertEquals(2, new SettingManager(app).getSymbolType());

        assertTrue(settings.isLibCacheStale());
        assertFalse(new SettingManager(app).isLibCacheStale());
    }

    @Test
    public void ctaRejectionExpiresAfterADay() {
        SettingManager settings = SettingManager.getInstance(app);
        settings.setCtaRejectTime(System.currentTimeMillis());
        assertFalse(settings.isCtaExpired());
        settings.setCtaRejectTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(settings.isCtaExpired());
    }
}
