package standin;

import com.evrovan.speech.lstmvad.LstmVad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the LSTM VAD (native library behind LstmVad). Instead of a network it classifies 10 ms frames
 * (160 samples) by loudness: three loud frames start a sentence ("START ACTIVE"), loud frames inside it are
 * "ACTIVE", quiet ones "SIL", and after the configured number of quiet frames (resetFnum) comes "EOS".
 * Frames before a sentence are not returned.
 */
@Implements(LstmVad.class)
public class ShadowLstmVad {
    private static final int FRAME = 160;
    private static final double VOICE_DB = 45;
    private static final Map<Long, State> STATES = new ConcurrentHashMap<>();
    private static long nextHandle = 1;

    private static final class State {
        int silenceForEos = 117;
        short[] rest = new short[0];
        boolean inVoice;
        int loudRun;
        int quietRun;
        final List<short[]> pendingStart = new ArrayList<>();
        final List<short[]> outFrames = new ArrayList<>();
        final List<String> outTypes = new ArrayList<>();
    }

    @Implementation
    protected static synchronized long nativeInit(String model, String cfg) {
        long handle = nextHandle++;
        STATES.put(handle, new State());
        return handle;
    }

    @Implementation
    protected static void resetFnum(int silenceFrames, long handle) {
        State s = STATES.get(handle);
        if (s != null) {
            s.silenceForEos = silenceFrames;
        }
    }

    @Implementation
    protected static void restart(long handle) {
        if (STATES.containsKey(handle)) {
            STATES.put(handle, new State());
        }
    }

    @Implementation
    protected static String addWavData(long handle, short[] wav, int len, int packetIndex, int check) {
        State s = STATES.get(handle);
        if (s == null) {
            return "no vad for handle " + handle;
        }
        s.outFrames.clear();
        s.outTypes.clear();
        short[] all = new short[s.rest.length + len];
        System.arraycopy(s.rest, 0, all, 0, s.rest.length);
        System.arraycopy(wav, 0, all, s.rest.length, len);
        int pos = 0;
        for (; pos + FRAME <= all.length; pos += FRAME) {
            short[] frame = java.util.Arrays.copyOfRange(all, pos, pos + FRAME);
            boolean loud = ShadowAgcUtil.decibel(frame, FRAME) >= VOICE_DB;
            if (!s.inVoice) {
                s.loudRun = loud ? s.loudRun + 1 : 0;
                s.pendingStart.add(frame);
                if (s.pendingStart.size() > 3) {
                    s.pendingStart.remove(0);
                }
                if (s.loudRun >= 3) {
                    s.inVoice = true;
                    s.quietRun = 0;
                    for (int i = 0; i < s.pendingStart.size(); i++) {
                        out(s, s.pendingStart.get(i), i == 0 ? "START ACTIVE" : "ACTIVE");
                    }
                    s.pendingStart.clear();
                }
                continue;
            }
            s.quietRun = loud ? 0 : s.quietRun + 1;
            if (s.quietRun >= s.silenceForEos) {
                out(s, frame, "EOS");
                s.inVoice = false;
                s.loudRun = 0;
            } else {
                out(s, frame, loud ? "ACTIVE" : "SIL");
            }
        }
        s.rest = java.util.Arrays.copyOfRange(all, pos, all.length);
        if (packetIndex < 0 && s.inVoice) {
            out(s, new short[FRAME], "EOS");
            s.inVoice = false;
        }
        return null;
    }

    private static void out(State s, short[] frame, String type) {
        s.outFrames.add(frame);
        s.outTypes.add(type);
    }

    @Implementation
    protected static int getVadFrameNum(long handle) {
        State s = STATES.get(handle);
        return s == null ? 0 : s.outFrames.size();
    }

    @Implementation
    protected static String getFrameType(long handle, int index) {
        State s = STATES.get(handle);
        return s == null || index >= s.outTypes.size() ? "INVALID" : s.outTypes.get(index);
    }

    @Implementation
    protected static int getWavLength(long handle) {
        return getVadFrameNum(handle) * FRAME;
    }

    @Implementation
    protected static short[] getWavData(long handle) {
        State s = STATES.get(handle);
        short[] out = new short[getWavLength(handle)];
        for (int i = 0; s != null && i < s.outFrames.size(); i++) {
            System.arraycopy(s.outFrames.get(i), 0, out, i * FRAME, FRAME);
        }
        return out;
    }

    @Implementation
    protected static void release(long handle) {
        STATES.remove(handle);
    }
}
