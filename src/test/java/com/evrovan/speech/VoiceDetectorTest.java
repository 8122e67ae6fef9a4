package com.evrovan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrovan.speech.vad.DefaultVoiceDetectorFactory;
import com.evrovan.speech.vad.IVoiceDetector;
import com.evrovan.speech.vad.VadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The energy VAD as AsrTranslateManager creates it: sentence begin and end, manual end, silence at the start. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDetectorTest {
    private final SpeechTestSupport.Events preprocess = new SpeechTestSupport.Events();
    private final List<String> results = new ArrayList<>();
    private final VadListener listener = new VadListener() {
        @Override
        public void onNewVoiceDetected(short[] voice, int flags, long begin, long end, Object extra) {
            results.add("voice " + flags + " " + begin + ".." + end + " " + voice.length);
        }

        @Override
        public void onNoVoiceDetected(boolean isSessionEnd, Object extra) {
            results.add("none " + isSessionEnd);
        }

        @Override
        public void onVadError(String hint, int code, String message, Exception e, Object extra) {
            results.add("error " + code);
        }
    };

    private IVoiceDetector detector(int asrMode) {
        return DefaultVoiceDetectorFactory.create(preprocess, 16000, 320, 0, 3000,
                DefaultVoiceDetectorFactory.DynamicVoiceEndWaitPolicy.create(asrMode), 60000, 0, true);
    }

    /** Feeds the audio in 100 ms packets, the last one flagged as the session end when asked. */
    private void feed(IVoiceDetector vad, short[] audio, boolean sessionEnd) {
        for (int i = 0; i < audio.length; i += 1600) {
            short[] packet = java.util.Arrays.copyOfRange(audio, i, Math.min(audio.length, i + 1600));
            vad.detect(packet, sessionEnd && i + 1600 >= audio.length ? 1 : 0, listener, null, 1, 1, 9);
        }
    }

    private static short[] quiet(double seconds) {
        return new short[(int) (seconds * 16000)];
    }

    @Test
    public void voiceBeginsAfterLoudFramesAndEndsAfterTheEndWait() {
        IVoiceDetector vad = detector(1);
        feed(vad, quiet(0.5), false);
        feed(vad, SpeechTestSupport.voice(1.0), false);
        feed(vad, quiet(2.0), false);
        feed(vad, SpeechTestSupport.voice(1.0), true); // short recognition stops at its sentence end

        assertEquals(List.of("vadFirst:"), preprocess.seen);
        assertTrue(results.toString(), results.get(0).startsWith("voice 1 8000.."));
        // the end comes after 0.9 to 1.17 s of silence (the end wait shortens as the sentence grows)
        String end = results.get(results.size() - 1);
        assertTrue(end, end.matches("voice 2 \\d+\\.\\.\\d+ \\d+"));
        long endSample = Long.parseLong(end.replaceAll("^voice 2 \\d+\\.\\.(\\d+) \\d+$", "$1"));
        assertTrue(end, endSample >= 24000 + 14400 && endSample <= 24000 + 18720);
        int total = 0;
        for (String r : results) {
            total += Integer.parseInt(r.substring(r.lastIndexOf(' ') + 1));
        }
        assertEquals(endSample - 8000, total);
    }

    @Test
    public void sessionEndInsideVoiceIsAManualEnd() {
        IVoiceDetector vad = detector(2);
        feed(vad, SpeechTestSupport.voice(0.6), true);

        String last = results.get(results.size() - 1);
        assertTrue(results.toString(), last.startsWith("voice " + (2 | 4) + " "));
        assertEquals(1, preprocess.seen.size());
    }
}
