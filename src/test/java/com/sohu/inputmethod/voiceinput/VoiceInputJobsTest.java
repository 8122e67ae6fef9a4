package com.sohu.inputmethod.voiceinput;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.speech.SpeechTestSupport;
import com.sohu.inputmethod.privacy.PrivacyActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.voiceinput.view.CurveAnimationView;
import com.sohu.inputmethod.voiceinput.view.VoiceInputView;
import com.sohu.inputmethod.voiceinput.view.VoiceRequestPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;
import unnamed.ImeSession;
import unnamed.ImeViewManager;
import unnamed.VoiceDimenConfig;

/**
 * Voice input from the keyboard: the service bound to an EditText, the microphone key, the voice view's buttons
 * touched, audio played into the microphone in real time (ShadowAudioRecord) and the stand-in speech server answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w180dp-h180dp-round-xhdpi")
public class VoiceInputJobsTest {
    private static final Pattern CHINESE = Pattern.compile("(\\d+\\.\\d)秒声音(\\d+)分贝");
    private static final String SHORT = "speech.voicevendor.example/index.cgi";
    private static final String LONG = "ltalk.speech.voicevendor.example/index.lt";

    private final Application app = RuntimeEnvironment.getApplication();
    private ImeSession ime;
    StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start();
        ime = new ImeSession();
    }

    private VoiceInputView voice() {
        return ImeViewManager.getInstance().getVoiceInputView();
    }

    private void tap(View view) {
        ime.touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private String tip() {
        return ((TextView) voice().findViewById(R.id.voice_tip)).getText().toString();
    }

    /** The microphone key, then the voice button; the privacy screen comes first and is agreed to. */
    void startVoiceInput() {
        ime.tap(-106);
        tapVoiceButtonAndAgree();
    }

    private void tapVoiceButtonAndAgree() {
        tap(voice().findViewById(R.id.voice_button));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().windowFocusChanged(true);
        shadowMainLooper().idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_dialog_positive).performClick();
        ImeSession.idle();
    }

    /** Runs the main looper along with the clock until the condition holds (false after the timeout). */
    static boolean await(BooleanSupplier condition, double seconds) throws InterruptedException {
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; ) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
            shadowMainLooper().idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /** Once a partial result is shown, taps the tip (点击完成) to finish listening. */
    void finishAfterAPartial() throws InterruptedException {
        assertTrue(await(() -> !ime.composing().isEmpty(), 10));
        tap(voice().findViewById(R.id.voice_tip));
    }

    boolean committed() {
        return !ime.text().isEmpty() && ime.composing().isEmpty();
    }

    private static double seconds(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        assertTrue(text, m.matches());
        return Double.parseDouble(m.group(1));
    }

    /** The voice panel drawn: the tallest column of the level wave's bars (its blue and green over the background). */
    private int drawnWaveHeight(View wave) {
        Bitmap panel = Bitmap.createBitmap(voice().getWidth(), voice().getHeight(), Bitmap.Config.ARGB_8888);
        voice().draw(new Canvas(panel));
        int w = wave.getWidth(), h = wave.getHeight(), tallest = 0;
        int[] pixels = new int[w * h];
        panel.getPixels(pixels, 0, w, wave.getLeft(), wave.getTop(), w, h);
        for (int x = 0; x < w; x++) {
            int height = 0;
            for (int y = 0; y < h; y++) {
                height += Color.blue(pixels[y * w + x]) - Color.red(pixels[y * w + x]) > 64 ? 1 : 0;
            }
            tallest = Math.max(tallest, height);
        }
        return tallest;
    }

    @Test
    public void microphoneKeyShowsTheVoiceView() {
        ime.tap(-106);
        assertTrue(voice().isShown());
        assertNull(ime.keyboard().getParent());
        assertTrue(voice().findViewById(R.id.voice_button).isShown());
        assertEquals("点击说普通话", tip());
    }

    @Test
    public void voiceButtonListensShowsPartialsAndCommitsTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechTestSupport.speak(SpeechTestSupport.voice(1.5), 1);
        startVoiceInput();
        assertEquals(app.getString(R.string.voice_kb_stop_speech), tip());
        CurveAnimationView curve = null;
        for (int i = 0; i < voice().getChildCount(); i++) {
            if (voice().getChildAt(i) instanceof CurveAnimationView) {
                curve = (CurveAnimationView) voice().getChildAt(i);
            }
        }
        assertTrue(curve.isShown());
        View wave = curve;
        ShadowChoreographer.setPaused(true); // frames only as the clock is moved on: the bars seen while they move
        assertTrue(await(() -> drawnWaveHeight(wave) > 2 * VoiceDimenConfig.curveBarWidth, 2));
        ShadowChoreographer.setPaused(false);

        assertTrue(await(() -> !ime.composing().isEmpty(), 10));
        assertEquals(ime.composing(), ime.text());

        assertTrue(await(this::committed, 10));
        assertTrue(seconds(CHINESE, ime.text()) >= 1.5);
        assertTrue(server.count(LONG) > 0);
        assertEquals(0, server.count(SHORT));
        assertTrue(await(() -> voice().findViewById(R.id.voice_button).isShown(), 2));
    }

    @Test
    public void tappingTheTipStopsListening() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechTestSupport.speak(SpeechTestSupport.voice(8), 1);
        startVoiceInput();
        finishAfterAPartial();
        assertTrue(await(this::committed, 5));
        assertTrue(ime.text(), seconds(CHINESE, ime.text()) < 4);
    }

    @Test
    public void silenceShowsTheNoSpeechHint() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechTestSupport.speak(new short[0]);
        SettingManager.getInstance(app).setSpeechAreaIndex(1);
        startVoiceInput();
        assertTrue(await(() -> ShadowToast.getLatestToast() != null, 10));
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv_id);
        assertEquals("没听清，再说一次", hint.getText().toString());
        assertTrue(voice().findViewById(R.id.voice_button).isShown());
        assertEquals("", ime.text());
    }

    @Test
    public void withoutTheMicrophonePermissionTheViewAsksForIt() throws Exception {
        SpeechTestSupport.speak(SpeechTestSupport.voice(1.5));
        startVoiceInput();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(VoiceRequestPermissionActivity.class.getName(), ask.getComponent().getClassName());
        VoiceRequestPermissionActivity activity = Robolectric.buildActivity(VoiceRequestPermissionActivity.class, ask).setup().get();
        shadowMainLooper().idle();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertFalse(await(() -> server.count(LONG) > 0, 1));
        assertTrue(voice().findViewById(R.id.voice_button).isShown());
    }

    @Test
    public void deleteAndBackKeysOnTheVoiceView() throws Exception {
        ime.editor.setText("你好");
        ime.editor.setSelection(2);
        ime.tap(-106);
        tap(voice().findViewById(R.id.voice_delete));
        assertEquals("你", ime.text());

        // back to the keyboard while listening: nothing recognized reaches the editor
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechTestSupport.speak(SpeechTestSupport.voice(1.5), 1);
        tapVoiceButtonAndAgree();
        assertTrue(await(() -> server.count(LONG) > 0, 5));
        ime.tapFunctionBarLeft();
        assertFalse(voice().isShown());
        assertTrue(ime.keyboard().isShown());
        assertFalse(await(() -> !"你".equals(ime.text()), 4));
    }
}
