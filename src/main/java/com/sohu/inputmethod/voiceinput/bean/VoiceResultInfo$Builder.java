package com.sohu.inputmethod.voiceinput.bean;

import java.util.List;

public class VoiceResultInfo$Builder {
    VoiceResultInfo mVoiceResultBean;
    public VoiceResultInfo$Builder(List<String> resultList, boolean isFinalResult) {
        mVoiceResultBean = new VoiceResultInfo(resultList, isFinalResult);
    }

    public VoiceResultInfo$Builder setPcmFilePath(String filePath) {
        mVoiceResultBean.mPcmFilePath = filePath;
        return this;
    }

    public VoiceResultInfo$Builder setVoiceInputApp(int voiceInputApp) {
        mVoiceResultBean.mVoiceInputApp = voiceInputApp;
        return this;
    }

    public VoiceResultInfo$Builder isNeedPcmFile(boolean isNeedPcmFile) {
        mVoiceResultBean.mNeedPcmFile = isNeedPcmFile;
        return this;
    }

    public VoiceResultInfo$Builder setChannelType(int channelType) {
        mVoiceResultBean.mChannelType = channelType;
        return this;
    }

    public VoiceResultInfo$Builder setFrequencySet(int frequencySet) {
        mVoiceResultBean.mFrequencySet = frequencySet;
        return this;
    }

    public VoiceResultInfo$Builder isLongTime(boolean isLongTime) {
        mVoiceResultBean.mIsLongTime = isLongTime;
        return this;
    }

    public VoiceResultInfo$Builder isTranslateMode(boolean isTranslateMode) {
        mVoiceResultBean.mIsTranslate = isTranslateMode;
        return this;
    }

    public VoiceResultInfo$Builder isOffline(boolean isOffline) {
        mVoiceResultBean.mIsOffline = isOffline;
        return this;
    }

    public VoiceResultInfo$Builder setSpeechAreaIndex(int speechAreaIndex) {
        mVoiceResultBean.mSpeechAreaIndex = speechAreaIndex;
        return this;
    }

    public VoiceResultInfo$Builder setSpeechId(String speechId) {
        mVoiceResultBean.mSpeechID = speechId;
        return this;
    }

    public VoiceResultInfo$Builder setIsFromVoiceSwitch(boolean fromVoiceSwitch) {
        mVoiceResultBean.mIsFromVoiceSwitch = fromVoiceSwitch;
        return this;
    }

    public VoiceResultInfo create() {
        return mVoiceResultBean;
    }
}
