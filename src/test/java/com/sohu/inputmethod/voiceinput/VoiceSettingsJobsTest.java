package com.sohu.inputmethod.voiceinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.speech.SpeechTestSupport;
import com.evrovan.speech.butterfly.ButterflyEngine;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.VoiceLanguageSelectActivity;
import com.sohu.inputmethod.settings.VoiceOfflineSettingActivity;
import com.sohu.inputmethod.settings.VoiceSettingActivity;
import com.sohu.inputmethod.voiceinput.bean.VoiceConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;

import unnamed.Dimens;

/**
 * The voice settings screen and the two choice screens it starts, as Android starts them; then voice input from the
 * keyboard (VoiceInputJobsTest's session) with what was chosen. The offline model sits at the fixed system path the
 * code checks, so the offline job writes it there for its run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class VoiceSettingsJobsTest {
    private static final File MODEL = new File(VoiceConfigBean.OFFLINE_ASR_MODE_PATH);
    private static final String SHORT = "speech.voicevendor.example/index.cgi";
    private static final String LONG = "ltalk.speech.voicevendor.example/index.lt";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<VoiceSettingActivity> settings = Robolectric.buildActivity(VoiceSettingActivity.class);
    private File modelRoot;

    /** Dimens holds the screen the process started on (the first test's): it is computed again for this test's. */
    @Before
    public void screen() {
        ReflectionHelpers.callStaticMethod(Dimens.class, "init",
                ClassParameter.from(DisplayMetrics.class, Resources.getSystem().getDisplayMetrics()),
                ClassParameter.from(Configuration.class, Resources.getSystem().getConfiguration()));
    }

    @After
    public void removeModel() {
        for (File f = MODEL; modelRoot != null && f.delete() && !f.equals(modelRoot); f = f.getParentFile()) {
        }
    }

    private String summary(int row) {
        return ((TextView) settings.get().findViewById(row).findViewById(R.id.item_settings_summary_tv)).getText().toString();
    }

    /** Taps the row, sees the current choice checked in the screen it starts, taps the choice and comes back. */
    private void choose(int row, Class<? extends Activity> screen, int checked, int choice) {
        settings.get().findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity select = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = select.findViewById(R.id.id_voice_select_list);
        assertEquals(checked, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(choice), choice, choice);
        assertTrue(select.isFinishing());
        settings.pause().resume();
    }

    @Test
    @Config(qualifiers = "w180dp-h180dp-notround-xhdpi")
    public void settingsScreenShowsTheCurrentLanguage() {
        SettingManager.getInstance(app).setSpeechAreaIndex(2);
        settings.setup();
        View title = settings.get().findViewById(R.id.id_title_layout);
        assertEquals("语音设置", ((TextView) title.findViewById(R.id.back_text_view_id)).getText().toString());
        assertTrue(title.findViewById(R.id.back_image_view_id).isShown());
        assertEquals("粤语", summary(R.id.id_voice_languange_select));
        title.performClick();
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void chosenLanguageIsShownAndVoiceInputUsesItsServerMode() throws Exception {
        settings.setup();
        assertEquals("普通话", summary(R.id.id_voice_languange_select));
        choose(R.id.id_voice_languange_select, VoiceLanguageSelectActivity.class, 0, 1);
        assertEquals("英语", summary(R.id.id_voice_languange_select));

        VoiceInputJobsTest voice = speakFromTheKeyboard();
        assertTrue(VoiceInputJobsTest.await(voice::committed, 10));
        assertTrue(voice.server.count(SHORT) > 0);
        assertEquals(0, voice.server.count(LONG));
    }

    /** Voice input from the keyboard, as VoiceInputJobsTest starts it, with 1.5 s of speech in the microphone. */
    private VoiceInputJobsTest speakFromTheKeyboard() throws Exception {
        VoiceInputJobsTest voice = new VoiceInputJobsTest();
        voice.start();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechTestSupport.speak(SpeechTestSupport.voice(1.5), 1);
        voice.startVoiceInput();
        return voice;
    }

    @Test
    public void offlineRowWithTheModelSetsTheModeTheRecognizerUses() throws Exception {
        modelRoot = MODEL;
        while (!modelRoot.getParentFile().exists()) {
            modelRoot = modelRoot.getParentFile();
        }
        assertTrue(MODEL.getParentFile().isDirectory() || MODEL.getParentFile().mkdirs());
        Files.write(MODEL.toPath(), new byte[]{1, 2, 3});

        settings.setup();
        assertTrue(settings.get().findViewById(R.id.id_voice_offline_switch).isShown());
        assertEquals("始终使用离线识别", summary(R.id.id_voice_offline_switch));
        choose(R.id.id_voice_offline_switch, VoiceOfflineSettingActivity.class, 1, 0);
        assertEquals("关闭", summary(R.id.id_voice_offline_switch));
        Activity reopened = Robolectric.buildActivity(VoiceSettingActivity.class).setup().get(); // the choice stays
        assertEquals("关闭", ((TextView) reopened.findViewById(R.id.id_voice_offline_switch).findViewById(R.id.item_settings_summary_tv)).getText().toString());
        choose(R.id.id_voice_offline_switch, VoiceOfflineSettingActivity.class, 0, 1);
        assertEquals("始终使用离线识别", summary(R.id.id_voice_offline_switch));

        // Mandarin offline only: the decoder installed from the bundled asr_bin.zip gives the text, no server is asked
        VoiceInputJobsTest voice = speakFromTheKeyboard();
        voice.finishAfterAPartial();
        assertTrue(VoiceInputJobsTest.await(voice::committed, 5));
        assertEquals(0, voice.server.count(LONG) + voice.server.count(SHORT));
        ButterflyEngine.destroyButterfly();
    }

    @Test
    public void withoutTheModelTheOfflineRowIsHiddenAndOfflineOff() {
        MODEL.delete();
        SettingManager.getInstance(app).setVoiceOfflineMode(1);
        settings.setup();
        assertEquals(View.GONE, settings.get().findViewById(R.id.id_voice_offline_switch).getVisibility());
        assertEquals(View.GONE, settings.get().findViewById(R.id.id_title_layout).findViewById(R.id.back_image_view_id).getVisibility());
        assertEquals(0, SettingManager.getInstance(app).getVoiceOfflineMode());
    }
}
