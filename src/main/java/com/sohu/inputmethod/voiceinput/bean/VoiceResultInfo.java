/*
 * Carries recognition results together with flags and audio-file details. The Builder makes the
 * object in its constructor from the result list and the final flag. Each setter writes one field
 * on that object and returns the builder for chaining, and create hands back that same instance.
 * Any field not set keeps its default below.
 */
package com.sohu.inputmethod.voiceinput.bean;

import java.util.List;

public class VoiceResultInfo {

    /**
     * 语音识别结果
     */
    public List<String> mResults;
    /**
     * pcm文件路径
     */
    public String mPcmFilePath = "";
    public int mVoiceInputApp = 0;
    /**
     * pcm文件是否要保存
     */
    public boolean mNeedPcmFile = false;
    public int mChannelType = 1;
    public int mFrequencySet = 2;
    /**
     * 是否最终结果
     */
    public boolean mIsFinalResult = true;

    public boolean mIsLongTime = false;

    public boolean mIsTranslate = false;

    public boolean mIsOffline = false;

    /**
     * These are 0 and null unless set through the builder.
     */
    public int mSpeechAreaIndex;

    public String mSpeechID;

    public boolean mIsFromVoiceSwitch;

    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show up in
     * mResults.
     */
    public VoiceResultInfo(List<String> results, boolean isFinalResult) {
        mResults = results;
        mIsFinalResult = isFinalResult;
    }

    /**
     * create returns the builder's own instance, not a copy. Setter calls made after create still
     * change the object already handed out, and calling create again returns the same object.
     */
    public static class Builder {
        VoiceResultInfo mVoiceResultBean;
        public Builder(List<String> resultList, boolean isFinalResult) {
            mVoiceResultBean = new VoiceResultInfo(resultList, isFinalResult);
        }

        public Builder setPcmFilePath(String filePath) {
            mVoiceResultBean.mPcmFilePath = filePath;
            return this;
        }

        public Builder setVoiceInputApp(int voiceInputApp) {
            mVoiceResultBean.mVoiceInputApp = voiceInputApp;
            return this;
        }

        public Builder isNeedPcmFile(boolean isNeedPcmFile) {
            mVoiceResultBean.mNeedPcmFile = isNeedPcmFile;
            return this;
        }

        public Builder setChannelType(int channelType) {
            mVoiceResultBean.mChannelType = channelType;
            return this;
        }

        public Builder setFrequencySet(int frequencySet) {
            mVoiceResultBean.mFrequencySet = frequencySet;
            return this;
        }

        public Builder isLongTime(boolean isLongTime) {
            mVoiceResultBean.mIsLongTime = isLongTime;
            return this;
        }

        public Builder isTranslateMode(boolean isTranslateMode) {
            mVoiceResultBean.mIsTranslate = isTranslateMode;
            return this;
        }

        public Builder isOffline(boolean isOffline) {
            mVoiceResultBean.mIsOffline = isOffline;
            return this;
        }

        public Builder setSpeechAreaIndex(int speechAreaIndex) {
            mVoiceResultBean.mSpeechAreaIndex = speechAreaIndex;
            return this;
        }

        public Builder setSpeechId(String speechId) {
            mVoiceResultBean.mSpeechID = speechId;
            return this;
        }

        public Builder setIsFromVoiceSwitch(boolean fromVoiceSwitch) {
            mVoiceResultBean.mIsFromVoiceSwitch = fromVoiceSwitch;
            return this;
        }

        public VoiceResultInfo create() {
            return mVoiceResultBean;
        }
    }
}
