package standin;

import java.util.Locale;

/**
 * The stand-ins recognize no speech: a "transcript" is the received audio's duration and loudness put into words
 * (16 kHz mono samples; loudness as 10·log10 of the mean square, as WavUtil.getVoiceDecibel).
 */
public final class AudioWords {
    private AudioWords() {
    }

    public static String describe(short[] pcm, int length, boolean chinese) {
        double sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (double) pcm[i] * pcm[i];
        }
        long db = length == 0 || sum / length < 1 ? 0 : Math.round(10 * Math.log10(sum / length));
        String seconds = String.format(Locale.ROOT, "%.1f", length / 16000.0);
        return chinese ? seconds + "秒声音" + db + "分贝" : seconds + " seconds of sound at " + db + " decibels";
    }
}
