package com.evrovan.speech.vad;

/**
 * 句尾等待时长：句子结束前需要的静音时长。短时识别 1170 ms，长时识别（连续分句）880 ms；
 * 句子越长等待越短，最短为一半。
 */
public class DefaultVoiceDetectorFactory$DynamicVoiceEndWaitPolicy {
    private final long mBaseWaitMs;

    private DefaultVoiceDetectorFactory$DynamicVoiceEndWaitPolicy(long baseWaitMs) {
        mBaseWaitMs = baseWaitMs;
    }

    /** @param asrMode 1 短时，2 长时 */
    public static DefaultVoiceDetectorFactory$DynamicVoiceEndWaitPolicy create(int asrMode) {
        return new DefaultVoiceDetectorFactory$DynamicVoiceEndWaitPolicy(asrMode == 2 ? 880 : 1170);
    }

    /** 已说了 voiceMs 毫秒后，判定句尾所需的静音毫秒数 */
    public long endWaitMs(long voiceMs) {
        return Math.max(mBaseWaitMs / 2, mBaseWaitMs - voiceMs / 10);
    }
}
