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

    public int mSpeechAreaIndex;

    public String mSpeechID;

    public boolean mIsFromVoiceSwitch;

    public VoiceResultInfo(List<String> results, boolean isFinalResult) {
        mResults = results;
        mIsFinalResult = isFinalResult;
    }
}
