package com.evrovan.speech.vad;

/**
 * VAD 判决结果的接收者
 */
public interface VadListener {
    /**
     * 检测到的语音
     *
     * @param voice       语音数据（整帧）
     * @param flags       1 句首，2 句尾，4 手动结束（会话结束时仍在语音中）
     * @param beginSample 这段数据在会话中的起始采样序号
     * @param endSample   结束采样序号
     */
    void onNewVoiceDetected(short[] voice, int flags, long beginSample, long endSample, Object extra);

    /** 会话结束（或检测停止）时不在语音中 */
    void onNoVoiceDetected(boolean isSessionEnd, Object extra);

    void onVadError(String hint, int errorCode, String message, Exception exception, Object extra);
}
