package com.evrovan.speech.utils;

public class WavUtil {
    /** 音量（分贝）：10·log10(采样平方的均值)，静音为 0；说话声约 50 以上 */
    public static double getVoiceDecibel(short[] pcm) {
        if (pcm == null || pcm.length == 0) {
            return 0;
        }
        double sum = 0;
        for (short s : pcm) {
            sum += (double) s * s;
        }
        double mean = sum / pcm.length;
        return mean < 1 ? 0 : 10 * Math.log10(mean);
    }
}
