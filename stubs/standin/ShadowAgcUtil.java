package standin;

import com.sohu.inputmethod.voice.AgcUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the automatic gain control (native library SogouAgc_v1 behind AgcUtil). CheckInfo asks for AGC
 * when the audio is quieter than factorLow dB but louder than factorHigh dB (quiet speech, not silence);
 * agcProcess scales the packet toward factorLow dB (gain at most 8, clipped to 16 bits).
 */
@Implements(AgcUtil.class)
public class ShadowAgcUtil {
    private static final double TARGET_DB = 60;

    static double decibel(short[] pcm, int len) {
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        return len == 0 || sum / len < 1 ? 0 : 10 * Math.log10(sum / len);
    }

    @Implementation
    protected static int initAgc(int agcMode, int scene) {
        return agcMode > 0 ? 0 : -1;
    }

    @Implementation
    protected static int CheckInfo(int handler, short[] pcm, int size, float factorLow, float factorHigh, int[] info) {
        double db = decibel(pcm, size);
        info[0] = db < factorLow && db > factorHigh ? 1 : 0;
        return 0;
    }

    @Implementation
    protected static int agcProcess(int handler, short[] in, int length, short[] out, int[] info) {
        if (length > out.length) {
            return -1;
        }
        double db = decibel(in, length);
        double gain = db <= 0 ? 1 : Math.min(8, Math.max(1, Math.pow(10, (TARGET_DB - db) / 20)));
        for (int i = 0; i < length; i++) {
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(in[i] * gain)));
        }
        info[0] = length;
        return 0;
    }
}
