package com.evrovan.speech.framework;

import android.content.Context;

import com.evrovan.speech.entity.AudioRecordConfig;
import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.entity.OfflineAsrConfig;
import com.evrovan.speech.entity.ProcessPuncConfig;
import com.evrovan.speech.entity.VadConfig;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;
import com.evrovan.speech.utils.GeneralSetting;

public class SogouAsrTranslateEngine$Builder {
    Context mContext;
    int mAsrMode;
    int mOnlineAsrAccent;
    boolean isNeededTranslate;
    int mTranslateMode;
    OfflineAsrConfig mOfflineAsrConfig;
    int mAsrStrategy;
    boolean isNeededTraditionalChinese;
    long mMaxRecordingTime;
    String mAudioFilePath;
    int mAudioEncodeType;
    GeneralSetting.PartnerType mPartnerType;
    ImeInfo mImeInfo;
    DeviceInfo mDeviceInfo;
    int mAudioSourceType;
    AudioRecordConfig mAudioRecordConfig;
    VadConfig mVadConfig;
    ButterflyListener mButterflyListener;
    AudioRecordListener mAudioRecordListener;
    PreprocessListener mPreprocessListener;
    ShortAsrListener mShortAsrListener;
    LongAsrListener mLongAsrListener;
    TranslateListener mTranslateListener;
    boolean isZhuYinIME;
    boolean isStartAddressBookAsr;
    int mCheckAudioTime;
    boolean isDoutuMode;
    boolean isNeededCandidateWords;
    int mSequenceId;
    boolean isEnableAgc;
    boolean isNeedPunctuatorProcess;
    ProcessPuncConfig mProcessPuncConfig;

    public SogouAsrTranslateEngine$Builder(Context context, int asrStrategy, int audioSourceType, int sequenceId) {
        this.mContext = context;
        this.mAsrStrategy = asrStrategy;
        this.mAudioSourceType = audioSourceType;
        this.mSequenceId = sequenceId;
    }

    public SogouAsrTranslateEngine$Builder asrMode(int asrMode) {
        this.mAsrMode = asrMode;
        return this;
    }

    public SogouAsrTranslateEngine$Builder offlineAsrConfig(OfflineAsrConfig offlineAsrConfig) {
        this.mOfflineAsrConfig = offlineAsrConfig;
        return this;
    }

    public SogouAsrTranslateEngine$Builder audioEncodeType(int audioEncodeType) {
        this.mAudioEncodeType = audioEncodeType;
        return this;
    }

    public SogouAsrTranslateEngine$Builder audioRecordConfig(AudioRecordConfig audioRecordConfig) {
        this.mAudioRecordConfig = audioRecordConfig;
        return this;
    }

    public SogouAsrTranslateEngine$Builder vadConfig(VadConfig vadConfig) {
        this.mVadConfig = vadConfig;
        return this;
    }

    public SogouAsrTranslateEngine$Builder butterflyListener(ButterflyListener butterflyListener) {
        this.mButterflyListener = butterflyListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder onlineAsrAccent(int onlineAsrAccent) {
        this.mOnlineAsrAccent = onlineAsrAccent;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isNeededTranslate(boolean isNeededTranslate) {
        this.isNeededTranslate = isNeededTranslate;
        return this;
    }

    public SogouAsrTranslateEngine$Builder translateMode(int translateMode) {
        this.mTranslateMode = translateMode;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isNeededTraditionalChinese(boolean isNeededTraditionalChinese) {
        this.isNeededTraditionalChinese = isNeededTraditionalChinese;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isDoutuMode(boolean isDoutuMode) {
        this.isDoutuMode = isDoutuMode;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isStartAddressBookAsr(boolean isStartAddressBookAsr) {
        this.isStartAddressBookAsr = isStartAddressBookAsr;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isNeededCandidateWords(boolean isNeededCandidateWords) {
        this.isNeededCandidateWords = isNeededCandidateWords;
        return this;
    }

    public SogouAsrTranslateEngine$Builder audioRecordListener(AudioRecordListener audioRecordListener) {
        this.mAudioRecordListener = audioRecordListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder preprocessListener(PreprocessListener preprocessListener) {
        this.mPreprocessListener = preprocessListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder shortAsrListener(ShortAsrListener shortAsrListener) {
        this.mShortAsrListener = shortAsrListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder longAsrListener(LongAsrListener longAsrListener) {
        this.mLongAsrListener = longAsrListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder translateListener(TranslateListener translateListener) {
        this.mTranslateListener = translateListener;
        return this;
    }

    public SogouAsrTranslateEngine$Builder maxRecordingTime(long maxRecordingTime) {
        this.mMaxRecordingTime = maxRecordingTime;
        return this;
    }

    public SogouAsrTranslateEngine$Builder audioFilePath(String audioFilePath) {
        this.mAudioFilePath = audioFilePath;
        return this;
    }

    public SogouAsrTranslateEngine$Builder partnerType(GeneralSetting.PartnerType partnerType) {
        this.mPartnerType = partnerType;
        return this;
    }

    public SogouAsrTranslateEngine$Builder deviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        return this;
    }

    public SogouAsrTranslateEngine$Builder imeInfo(ImeInfo imeInfo) {
        this.mImeInfo = imeInfo;
        return this;
    }

    public SogouAsrTranslateEngine$Builder checkAudioTime(int checkAudioTime) {
        this.mCheckAudioTime = checkAudioTime;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isZhuYinIME(boolean isZhuYinIME) {
        this.isZhuYinIME = isZhuYinIME;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isEnableAgc(boolean isEnableAgc) {
        this.isEnableAgc = isEnableAgc;
        return this;
    }

    public SogouAsrTranslateEngine$Builder isNeedPunctuatorProcess(boolean isNeedPunctuatorProcess) {
        this.isNeedPunctuatorProcess = isNeedPunctuatorProcess;
        return this;
    }

    public SogouAsrTranslateEngine$Builder processPuncConfig(ProcessPuncConfig processPuncConfig) {
        this.mProcessPuncConfig = processPuncConfig;
        return this;
    }

    public SogouAsrTranslateEngine build() {
        return new SogouAsrTranslateEngine(this);
    }
}
