package com.evrovan.speech;

import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.entity.ShortAsrResponse;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;

import org.json.JSONArray;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The microphone the tests speak into, and a listener that writes down what the engine reports. */
public final class SpeechTestSupport {
    private SpeechTestSupport() {
    }

    /** A voice-like tone: 200 Hz, its loudness wavering 4 times a second (about 66 dB). */
    public static short[] voice(double seconds) {
        short[] pcm = new short[(int) (seconds * 16000)];
        for (int i = 0; i < pcm.length; i++) {
            double t = i / 16000.0;
            pcm[i] = (short) (3000 * (0.6 + 0.4 * Math.sin(2 * Math.PI * 4 * t)) * Math.sin(2 * Math.PI * 200 * t));
        }
        return pcm;
    }

    /**
     * Plays the clip into every AudioRecord, then the quiet noise of a room, four times faster than real time
     * (reads block as on a device).
     */
    public static void speak(short[] clip) {
        speak(clip, 4);
    }

    /** As {@link #speak(short[])}, speedUp times faster than real time. */
    public static void speak(short[] clip, int speedUp) {
        java.util.Map<Object, ShadowAudioRecord.AudioRecordSource> sources = new java.util.WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (sources) {
                return sources.computeIfAbsent(record, r -> source(clip, speedUp));
            }
        });
    }

    private static ShadowAudioRecord.AudioRecordSource source(short[] clip, int speedUp) {
        return new ShadowAudioRecord.AudioRecordSource() {
            private final Random noise = new Random(7);
            private int pos;

            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, pos++) {
                    buf[offset + i] = pos < clip.length ? clip[pos] : (short) (noise.nextInt(17) - 8);
                }
                try {
                    Thread.sleep(size * 1000L / 16000 / speedUp);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        };
    }

    /** Writes each callback down as "name:detail". */
    static final class Events implements AudioRecordListener, PreprocessListener, ShortAsrListener, LongAsrListener,
            TranslateListener, ButterflyListener {
        private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        final List<String> seen = new java.util.concurrent.CopyOnWriteArrayList<>();

        private void add(String event) {
            seen.add(event);
            events.add(event);
        }

        /** Waits for the next event starting with prefix (others pass by); null after the timeout. */
        String await(String prefix, long seconds) throws InterruptedException {
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
            for (long left; (left = end - System.nanoTime()) > 0; ) {
                String e = events.poll(left, TimeUnit.NANOSECONDS);
                if (e != null && e.startsWith(prefix)) {
                    return e;
                }
            }
            return null;
        }

        @Override public void onAudioRecordStart(int id) { add("recordStart:"); }
        @Override public void onAudioRecordStop(int id) { add("recordStop:"); }
        @Override public void onAudioRecordRelease(int id) { add("recordRelease:"); }
        @Override public void onAudioDataReceived(int id, short[] data) { }
        @Override public void onVoiceDecibelChanged(int id, double decibel) { }
        @Override public void onAudioRecordError(int id, int code, String tag, String msg) { add("recordError:" + code); }
        @Override public void onVadFirstDetected(int id) { add("vadFirst:"); }
        @Override public void onVadError(int id, int code, String tag, String msg) { add("vadError:" + code + ":" + msg); }
        @Override public void onAgcError(int id, int code, String tag, String msg) { add("agcError:" + code); }
        @Override public void onSpeexError(int id, int code, String tag, String msg) { add("speexError:" + code); }
        @Override public void onVadAudioGenerate(short[] data) { }
        @Override public void onAgcEnabled(int id, boolean enabled) { }
        @Override public void onShortAsrStart(int id, long time) { add("shortStart:"); }

        @Override
        public void onShortAsrResult(int id, Object result, boolean candidates) {
            ShortAsrResponse r = (ShortAsrResponse) result;
            String text = r.getContent() == null || r.getContent().isEmpty() ? "" : r.getContent().get(0);
            if (text.isEmpty() && r.getStatus() == 1) {
                return;
            }
            add((r.getStatus() == 2 ? "shortFinal:" : "shortPartial:") + text);
        }

        @Override public void onShortAsrComplete(int id, String log, AsrEffectInfo info) { add("shortComplete:"); }
        @Override public void onShortAsrError(int id, int code, String tag, String msg) { add("shortError:" + code); }
        @Override public void onLongAsrStart(int id, long begin, long end) { add("longStart:"); }

        @Override
        public void onLongAsrResult(int id, String text, JSONArray wbest, long token, long begin, long end,
                                    boolean manualEnd, List<String> boosted) {
            add("longFinal:" + text);
        }

        @Override
        public void onLongAsrPartialResult(int id, String text, long token, long begin, int partNo, List<String> b) {
            add("longPartial:" + text);
        }

        @Override public void onLongAsrComplete(int id, String log, AsrEffectInfo info) { add("longComplete:"); }
        @Override public void onLongAsrSilent(int id) { add("longSilent:"); }
        @Override public void onLongAsrError(int id, int code, String tag, String msg) { add("longError:" + code); }

        @Override
        public void onTranslateResult(int id, String translation, String original, long token, int code, int from,
                                      boolean end) {
            add("translated:" + original + "=>" + translation);
        }

        @Override
        public void onTranslatePartialResult(int id, String translation, String original, long token, int code, int from) {
            add("translatedPart:" + original + "=>" + translation);
        }

        @Override public void onTranslateError(int id, int code, String tag, String msg) { add("translateError:" + code); }
        @Override public void onButterflyInitFinished(int id) { add("offlineReady:"); }
        @Override public void onButterflyResult(int id, String text, int index) { add("offline:" + index + ":" + text); }
        @Override public void onButterflyComplete(int id, AsrEffectInfo info) { add("offlineComplete:"); }
        @Override public void onButterflyError(int id, int code, String tag, String msg) { add("offlineError:" + code); }
        @Override public void onButterflyBatchEnd(int id) { }
        @Override public void onButterflySpeechEnd(int id, int index) { add("offlineSpeechEnd:" + index); }
    }
}
