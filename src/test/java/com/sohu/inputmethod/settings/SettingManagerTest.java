package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What one SettingManager writes, a new one reads back; values written under one name are read under the other. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSurviveANewInstance() {
        SettingManager first = new SettingManager(app);
        first.setPrivacyAgreed(true);
        first.setSpeechAreaIndex(2);
        first.setVoiceOfflineMode(1);
        first.setSymbolType(3, true, true);
        first.syncAccount();
        first.setCtaDismissTime(1234L);

        SettingManager second = new SettingManager(app);
        assertTrue(second.isPrivacyAccepted());
        assertEquals(2, second.getSpeechAreaIndex());
        assertEquals(1, second.getVoiceOfflineMode());
        assertEquals(3, second.getSymbolType());
        assertTrue(second.isAutoSyncEnabled());
        assertEquals(1234L, second.getCtaLastShown());
    }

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
