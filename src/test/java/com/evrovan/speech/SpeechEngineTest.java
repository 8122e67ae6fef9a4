package com.evrovan.speech;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.evrovan.speech.framework.SogouAsrTranslateEngine;
import com.sohu.inputmethod.voiceinput.bean.VoiceConfigBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import unnamed.SogouAsrEngineFactory;
import unnamed.VoiceInputPrefs;

/**
 * Voice translation through SogouAsrEngineFactory and the engine it builds, as the presenter does, with
 * audio played into the microphone (ShadowAudioRecord) and the stand-in servers answering.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechEngineTest {
    private static final Pattern CHINESE = Pattern.compile("(\\d+\\.\\d)秒声音(\\d+)分贝");

    private Application app;
    private StandInServer server;
    private final SpeechTestSupport.Events events = new SpeechTestSupport.Events();
    private SogouAsrTranslateEngine engine;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        server = StandInServer.start();
        // no service here to install the bundled VAD model; its version, kept by the prefs singleton, may outlive a test
        VoiceInputPrefs.getInstance().setVadVersion(0);
    }

    @After
    public void tearDown() {
        if (engine != null) {
            engine.stopAsrTranslate();
            engine.releaseAsrTranslate();
        }
    }

    private void start(VoiceConfigBean config) {
        engine = SogouAsrEngineFactory.createEngine(app, config, events, events, events, events, events, events, 1);
        engine.startAsrTranslate();
    }

    /** The transcript describes the whole utterance: the 1.5 s spoken (63 dB) plus the silence that ended it. */
    private static void assertDescribesVoice(Pattern pattern, String text, double maxSeconds) {
        Matcher m = pattern.matcher(text);
        assertTrue(text, m.matches());
        double seconds = Double.parseDouble(m.group(1));
        assertTrue(text, seconds >= 1.5 && seconds <= maxSeconds);
        int decibels = Integer.parseInt(m.group(2));
        assertTrue(text, decibels >= 55 && decibels <= 64);
    }

    @Test
    public void translationModeGivesTranslatedResult() throws Exception {
        SpeechTestSupport.speak(SpeechTestSupport.voice(1.5));
        start(new VoiceConfigBean(1, VoiceConfigBean.SERVICE_TRANSLATE_SHORT_CH_TO_EN, true));

        String translated = events.await("translated:", 15);
        assertNotNull(events.seen.toString(), translated);
        String[] pair = translated.substring("translated:".length()).split("=>");
        assertDescribesVoice(CHINESE, pair[0], 2.8);
        assertTrue(translated, pair[1].matches("[\\x20-\\x7e]+") && pair[1].contains("miao"));
    }
}
