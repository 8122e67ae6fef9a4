package standin;

import com.evrovan.speech.butterfly.BFASRJNIInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the offline speech decoder (native library behind BFASRJNIInterface). It needs a readable,
 * non-empty model file; it recognizes no speech: while audio arrives it calls back onResult with a partial
 * result (isLast -1) every half second of audio, and at the last packet a final result (isLast 1) and
 * onSpeechEnd, the text being the audio's duration and loudness in words (AudioWords).
 */
@Implements(BFASRJNIInterface.class)
public class ShadowBFASRJNIInterface {
    private static final int PARTIAL_SAMPLES = 8000;
    private static final Map<Long, Decoder> DECODERS = new ConcurrentHashMap<>();
    private static long nextHandle = 1;
    private static String onResultMethod;
    private static String onSpeechEndMethod;

    private static final class Decoder {
        Object callback;
        boolean autoStop = true;
        short[] audio = new short[16000];
        int length;
        int lastPartial;
        boolean started;
    }

    @Implementation
    protected static synchronized long bfjDecoderInit(FileDescriptor fd, long start, boolean online) {
        try {
            if (fd == null || !fd.valid() || new FileInputStream(fd).read() < 0) {
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
        long handle = nextHandle++;
        DECODERS.put(handle, new Decoder());
        return handle;
    }

    @Implementation
    protected static void bfjSetCallbackObject(long handle, Object callback) {
        Decoder d = DECODERS.get(handle);
        if (d != null) {
            d.callback = callback;
        }
    }

    @Implementation
    protected static void bfjSetCallbackMethodOnResult(String name) {
        onResultMethod = name;
    }

    @Implementation
    protected static void bfjSetCallbackMethodOnSpeechEnd(String name) {
        onSpeechEndMethod = name;
    }

    @Implementation
    protected static void bfjSetAutoStopEnabled(long handle, boolean autoStop) {
        Decoder d = DECODERS.get(handle);
        if (d != null) {
            d.autoStop = autoStop;
        }
    }

    @Implementation
    protected static void bfjResetDecoderEnabled(long handle, boolean reset) {
    }

    @Implementation
    protected static void bfjSetVadEnabled(long handle, boolean enabled) {
    }

    @Implementation
    protected static void bfjUseCommaEnabled(long handle, boolean enabled) {
    }

    @Implementation
    protected static int bfjStartDecode(long handle) {
        Decoder d = DECODERS.get(handle);
        if (d == null) {
            return -1;
        }
        d.length = 0;
        d.lastPartial = 0;
        d.started = true;
        return 0;
    }

    @Implementation
    protected static int bfjStopDecode(long handle) {
        Decoder d = DECODERS.get(handle);
        if (d == null) {
            return -1;
        }
        d.started = false;
        return 0;
    }

    @Implementation
    protected static int bfjSetData(long handle, short[] buffer, int samples, boolean isLast) {
        Decoder d = DECODERS.get(handle);
        if (d == null || !d.started || buffer == null || samples < 0 || samples > buffer.length) {
            return -1;
        }
        if (d.length + samples > d.audio.length) {
            d.audio = java.util.Arrays.copyOf(d.audio, Math.max(d.audio.length * 2, d.length + samples));
        }
        System.arraycopy(buffer, 0, d.audio, d.length, samples);
        d.length += samples;
        if (!isLast) {
            if (d.length - d.lastPartial >= PARTIAL_SAMPLES) {
                d.lastPartial = d.length;
                call(d, onResultMethod, AudioWords.describe(d.audio, d.length, true), 0.5f, -1, handle);
            }
            return 0;
        }
        call(d, onResultMethod, AudioWords.describe(d.audio, d.length, true), 0.9f, 1, handle);
        call(d, onSpeechEndMethod, d.length * 1000 / 16000, handle);
        d.length = 0;
        d.lastPartial = 0;
        return d.autoStop ? 1 : 0;
    }

    @Implementation
    protected static void bfjDecoderDestroy(long handle) {
        DECODERS.remove(handle);
    }

    private static void call(Decoder d, String method, Object... args) {
        if (d.callback == null || method == null) {
            return;
        }
        for (java.lang.reflect.Method m : d.callback.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(d.callback, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
