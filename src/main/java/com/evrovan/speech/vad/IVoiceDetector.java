package com.evrovan.speech.vad;

/**
 * 语音端点检测
 */
public interface IVoiceDetector {
    /**
     * @param pcm          一包录音数据
     * @param lastPackFlag 1 表示会话的最后一包
     * @param asrStrategy  识别策略（在线/离线/混合）
     * @param asrMode      识别模式（短时/长时）
     * @param sequenceId   会话 ID，用于通知首次检测到语音
     */
    void detect(short[] pcm, int lastPackFlag, VadListener listener, Object extra, int asrStrategy, int asrMode,
                int sequenceId);
}
