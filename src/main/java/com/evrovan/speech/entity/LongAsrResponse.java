/*
 * Holds one long-speech recognition result: a frame range, a type, the recognized text, a token
 * and begin and end offsets. The constructor sets every field, and getters read them.
 */
package com.evrovan.speech.entity;

/**
 * 长语音识别结果实体
 */
public class LongAsrResponse {
    /**
     * These fields are package-private and not final, so code in this package can change them
     * after construction even though there are no setters.
     */
    int bFrame;
    int eFrame;
    int type;

    String regResult;

    long token;

    long beginOffset;
    long endOffset;

    /**
     * Values are stored as given, with no check that bFrame is at most eFrame or that beginOffset
     * is at most endOffset.
     */
    public LongAsrResponse(int bFrame, int eFrame, int type, String regResult, long token, long beginOffset, long endOffset) {
        this.bFrame = bFrame;
        this.eFrame = eFrame;
        this.type = type;
        this.regResult = regResult;
        this.token = token;
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
    }

    /**
     * Quotes the text so empty or spaced results show clearly in logs; a null result prints as
     * 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LongAsrResponse{");
        sb.append("bFrame=").append(bFrame);
        sb.append(", eFrame=").append(eFrame);
        sb.append(", type=").append(type);
        sb.append(", regResult='").append(regResult).append('\'');
        sb.append(", token=").append(token);
        sb.append(", beginOffset=").append(beginOffset);
        sb.append(", endOffset=").append(endOffset);
        sb.append('}');
        return sb.toString();
    }

    public int getbFrame() {
        return bFrame;
    }

    public int geteFrame() {
        return eFrame;
    }

    public int getType() {
        return type;
    }

    public String getRegResult() {
        return regResult;
    }

    public long getToken() {
        return token;
    }

    public long getBeginOffset() {
        return beginOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }
}
