/*
 * Wraps one chunk of audio bytes with its sequence number, timestamp and a bit-flag word, all
 * fixed at construction.
 */
package com.evrovan.speech.entity;

/**
 * 语音数据实体类
 */

public class VoiceSentence {
    public static final int FLAG_SENTENCE_BEGIN = (0x00000001);
    public static final int FLAG_SENTENCE_END = (0x00000002);
    public static final int FLAG_MANUAL_END = (0x00000004);

    private final int mPartSeq;
    private final byte[] mVoiceData;
    private final int mFlag;

    private final long mTimeStamp;

    public VoiceSentence(int currentSeq, int sentenceFlag, byte[] voiceData, long timeStamp) {
        mPartSeq = currentSeq;
        mFlag = sentenceFlag;
        // A null buffer becomes an empty array, so getVoiceData never returns null. A non-null
        // array is kept by reference, not copied.
        mVoiceData = (voiceData != null) ? voiceData : new byte[0];
        mTimeStamp = timeStamp;
    }

    public int getPartSeq() {
        return mPartSeq;
    }


    public byte[] getVoiceData() {
        return mVoiceData;
    }

    /**
     * Tests a single bit, so a flag of 3 (BEGIN and END) reads as a sentence end; no method here
     * reads the BEGIN bit.
     */
    public boolean isSentenceEnd() {
        return ((mFlag & FLAG_SENTENCE_END) != 0);
    }

    public boolean isManualEnd() {
        return ((mFlag & FLAG_MANUAL_END) != 0);
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
