/*
 * Holds one chunk of audio samples with its VAD label, an optional sample count and a last-frame
 * flag, and offers static checks on label strings. Labels are fixed texts compared with equals, so
 * they must match exactly, including case and the space in START ACTIVE and BOS ACTIVE. Each check
 * returns false for null or empty input through TextUtils.isEmpty.
 */
package com.evrovan.speech.lstmvad;

import android.text.TextUtils;

public class VadFrame {

    /**
     * 音频数据
     */
    private short[] audioData;
    /**
     * 音频帧类型
     */
    private String frameType;
    /**
     * 音频长度
     */
    private int audioDataLength;
    /**
     * 是否最后一帧
     */
    private boolean isLastFrame;

    /**
     * 开始端点VAD标记
     */
    public static final String FRAME_TYPE_START_ACTIVE = "START ACTIVE";
    /**
     * 一般语音VAD标记
     */
    public static final String FRAME_TYPE_ACTIVE = "ACTIVE";
    /**
     * 结束端点VAD标记
     */
    public static final String FRAME_TYPE_EOS = "EOS";
    /**
     * 静音标记
     */
    public static final String FRAME_TYPE_SIL = "SIL";
    /**
     * BOS VAD标记
     */
    public static final String FRAME_TYPE_BOS_ACTIVE = "BOS ACTIVE";

    /**
     * VAD无效音频
     */
    public static final String FRAME_TYPE_INVALID = "INVALID";

    /**
     * The array reference is stored as given, so later changes by the caller show through; length
     * stays 0 and the last-frame flag false.
     */
    public VadFrame(short[] audioData, String frameType) {
        this.audioData = audioData;
        this.frameType = frameType;
    }

    public VadFrame(short[] audioData, String frameType, int length) {
        this(audioData, frameType);
        this.audioDataLength = length;
    }


    /**
     * Chains through both shorter constructors, so all four fields are set.
     */
    public VadFrame(short[] audioData, String frameType, int length, boolean isLastFrame) {
        this(audioData, frameType, length);
        this.isLastFrame = isLastFrame;
    }

    public short[] getAudioData() {
        return audioData;
    }

    public void setAudioData(short[] audioData) {
        this.audioData = audioData;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setAudioDataLength(int audioDataLength) {
        this.audioDataLength = audioDataLength;
    }

    public int getAudioDataLength() {
        return audioDataLength;
    }

    public boolean isLastFrame() {
        return isLastFrame;
    }

    public void setLastFrame(boolean lastFrame) {
        isLastFrame = lastFrame;
    }

    /**
     * 判断是否VAD数据
     *
     * @param vadFlagName VAD标记
     */
    public static boolean isFrameAvailable(String vadFlagName) {
        // Speech-bearing labels count as available: START ACTIVE, ACTIVE, EOS and BOS ACTIVE. SIL,
        // INVALID and any other text return false; for example EOS gives true and SIL gives false.
        return !TextUtils.isEmpty(vadFlagName) && (vadFlagName.equals(FRAME_TYPE_START_ACTIVE) || vadFlagName.equals(FRAME_TYPE_ACTIVE) || vadFlagName
                .equals(FRAME_TYPE_EOS) || vadFlagName.equals(FRAME_TYPE_BOS_ACTIVE));
    }

    /**
     * 判断是否末尾VAD帧
     *
     * @param vadFlagName VAD标记
     * @return 是否末尾帧
     */
    public static boolean isEosFrame(String vadFlagName) {
        // Matches only the exact EOS label; lower-case eos returns false.
        return !TextUtils.isEmpty(vadFlagName) && vadFlagName.equals(FRAME_TYPE_EOS);
    }

    /**
     * 判断是否开头BosVAD帧
     *
     * @param vadFlagName VAD标记
     * @return 是否BOS ACTIVE帧
     */
    public static boolean isBosActiveFrame(String vadFlagName) {
        return !TextUtils.isEmpty(vadFlagName) && vadFlagName.equals(FRAME_TYPE_BOS_ACTIVE);
    }

    /**
     * 判断是否开头VAD帧
     *
     * @param vadFlagName VAD标记
     * @return 是否START_ACTIVE帧
     */
    public static boolean isStartActiveFrame(String vadFlagName) {
        return !TextUtils.isEmpty(vadFlagName) && vadFlagName.equals(FRAME_TYPE_START_ACTIVE);
    }

    /**
     * 判断是否开头VAD帧或BOS帧
     *
     * @param vadFlagName VAD标记
     * @return 是否句子起始
     */
    public static boolean isSentenceBegin(String vadFlagName) {
        // True for either start label, START ACTIVE or BOS ACTIVE; plain ACTIVE returns false.
        return isStartActiveFrame(vadFlagName) || isBosActiveFrame(vadFlagName);
    }
}
