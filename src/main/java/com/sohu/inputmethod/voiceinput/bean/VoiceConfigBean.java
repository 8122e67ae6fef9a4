/*
 * Holds the settings for one speech-recognition session in public mutable fields, with defaults
 * that the constructor and setters then refine. Together, the strategy and the area code set the
 * recording limit and the online recognition mode. With strategy 1 only, initParams also sets the
 * accent, partner type and translation settings. The constructor applies the strategy first and
 * then setAsrArea, so for strategies 1, 2 and 3 the area step replaces the limit the strategy set.
 * The other setters assign one field each with no cross-checks.
 */
package com.sohu.inputmethod.voiceinput.bean;

import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.utils.GeneralSetting;

public class VoiceConfigBean {
    public int mAsrStrategy;
    public int mAsrArea;
    public int mOnlineAsrAccent;
    /**
     * The 60000 ms default survives only under strategy 1 with an area code initParams doesn't
     * handle. Any strategy other than 1 first drops it to 30000.
     */
    public long mMaxRecordingTime = 60000;
    public GeneralSetting.PartnerType mPartnerType = GeneralSetting.PartnerType.Mainline;
    public boolean mVoiceFilePath;
    public int mTranslateMode;
    public boolean isNeededTranslate = false;
    public int mAudioSourceType = 0;
    public String mOffLineModelPath = "/system/priv-app/SogouInput/model_20201012.awb";
    /**
     * 公参：混合策略下，使用线上识别作为中间态
     */
    public static final int MIXED_STRATEGY_SHOW_ONLINE_IN_MIDDLE = 0;
    /**
     * 公参：混合策略下，使用离线识别作为中间态
     */
    public static final int MIXED_STRATEGY_SHOW_OFFLINE_IN_MIDDLE = 1;
    /**
     * Takes MIXED_STRATEGY_SHOW_ONLINE_IN_MIDDLE or MIXED_STRATEGY_SHOW_OFFLINE_IN_MIDDLE; the
     * setter stores any int without checking it.
     */
    public int mMixedStrategyWhichShowInMiddle = MIXED_STRATEGY_SHOW_ONLINE_IN_MIDDLE;
    /**
     * Starts as true from the private constant declared below.
     */
    public boolean shortResultDependOfflineInMaxed = DEFAULT_DEPEND_OFFLINE_IN_MAXED_STATEGY;

    public int mOnlineAsrMode;
    public boolean isSaveWav = false;
    /**
     * 是否为繁体识别
     */
    public boolean isNeededTraditionalChinese = false;
    /**
     * 是否针对斗图模式做的语音识别
     */
    public boolean isDoutuMode = false;
    /**
     * 是否为通讯录语音识别
     */
    public boolean isStartAddressBookAsr = false;
    /**
     * 是否为臻音模式
     */
    public boolean isZhuYinIME = false;
    public boolean isEnableAgc = false;
    public boolean mIsMandarinLongMode = true;
    public DeviceInfo mDeviceInfo = null;
    public ImeInfo mImeInfo = null;

    /**
     * 是否翻译为中文
     */
    public boolean isTargetMandarin = false;

    /**
     * Example: (2, 0, true) first sets the limit to 30000, then setAsrArea raises it to 86400000
     * and sets mOnlineAsrMode to 2. (1, 3, false) skips the 30000 step and initParams(3) gives
     * 120000 ms, mode 2, translate mode 1 and isNeededTranslate true.
     */
    public VoiceConfigBean(int asrStrategy, int asrArea, boolean isMandarinLongMode) {
        this.mAsrStrategy = asrStrategy;
        this.mAsrArea = asrArea;
        this.mIsMandarinLongMode = isMandarinLongMode;
        if (mAsrStrategy != 1) {
            mMaxRecordingTime = MAX_MIXED_ASR_LENGTH / 2;
        }
        setAsrArea(mAsrArea);
    }

    /**
     * These values equal the case labels that initParams switches on, so one of them can be passed
     * straight to setAsrArea.
     */
    public static final int SERVICE_ASR_SHORT_MANDARIN = 0;
    public static final int SERVICE_ASR_SHORT_ENGLISH = 1;
    public static final int SERVICE_ASR_SHORT_CANTONESE = 2;
    public static final int SERVICE_TRANSLATE_LONG_CH_TO_EN = 3;
    public static final int SERVICE_TRANSLATE_SHORT_EN_TO_CH = 4;
    public static final int SERVICE_TRANSLATE_LONG_CH_TO_JAN = 5;
    public static final int SERVICE_TRANSLATE_LONG_CH_TO_KOR = 6;

    public static final int SERVICE_ASR_LONG_MANDARIN = 7;
    public static final int SERVICE_TRANSLATE_SHORT_CH_TO_EN = 8;
    public static final int SERVICE_TRANSLATE_SHORT_CH_TO_JAN = 9;
    public static final int SERVICE_TRANSLATE_SHORT_CH_TO_KOR = 10;
    //臻音
    public static final int SERVICE_ASR_ZHU_YIN = 11;
    //转写
    public static final int SERVICE_ASR_JAPANESE = 12;
    public static final int SERVICE_ASR_KOREAN = 13;
    public static final int SERVICE_ASR_JA_TO_CH = 14;
    public static final int SERVICE_ASR_KO_TO_CH = 15;

    private static final boolean DEFAULT_DEPEND_OFFLINE_IN_MAXED_STATEGY = true;
    /**
     * Short areas get 60000 ms and long or translated-long areas get 120000 ms, both through
     * initParams under strategy 1.
     */
    public static final int MAX_SHORT_ASR_LENGTH = 60000;
    public static final int MAX_LONG_ASR_LENGTH = 120000;
    /**
     * 86400000 ms is one day; setAsrArea uses it for strategy 2.
     */
    public static final int MAX_OFFLINE_ASR_LENGTH = 86400000;
    //离线或者混合策略下最长支持30s录音
    public static final int MAX_OFFLINE_OR_MIXED_ASR_LENGTH = 30000;
    //混合策略下超时时间
    public static final int MAX_MIXED_ASR_LENGTH = 60000;
    public static final String OFFLINE_ASR_MODE_PATH = "/system/priv-app/SogouInput/model_20201012.awb";

    public boolean isStartCandidates = false;
    public boolean isCutPartResult = true;
    public boolean isNeedPartResult = true;

    /**
     * Only strategies other than 1 change the limit here (to 30000). setAsrArea is not re-run, so
     * switching to 1 keeps the old limit, and the area settings change only if setAsrArea is
     * called afterwards.
     */
    public void setAsrStrategy(int asrStrategy) {
        this.mAsrStrategy = asrStrategy;
        if (mAsrStrategy != 1) {
            mMaxRecordingTime = MAX_MIXED_ASR_LENGTH / 2;
        }
    }

    /**
     * Areas 0, 1, 2, 4, 8, 9, 10 and 11 use 60000 ms with mode 1; areas 3, 5, 6, 7, 12, 13, 14 and
     * 15 use 120000 ms with mode 2. mTranslateMode and isTargetMandarin are written only in the
     * translating cases and never cleared. After area 4 then area 0, isTargetMandarin is still
     * true and mTranslateMode is still 7. An unknown code hits default and changes nothing.
     */
    private void initParams(int asrArea) {
        switch(asrArea) {
            case 0:        //中文普通话
                mOnlineAsrAccent = 0;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = false;
                break;
            case 1:           //英语
                mOnlineAsrAccent = 2;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = false;
                break;
            case 2:          //粤语
                mOnlineAsrAccent = 1;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = false;
                break;
            case 3:        //翻译英文
                mOnlineAsrAccent = 0;
                mTranslateMode = 1;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = true;
                break;
            case 4:        //英文翻译中文
                mOnlineAsrAccent = 2;
                mTranslateMode = 7;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isTargetMandarin = true;
                isNeededTranslate = true;
                break;
            case 5:        //翻译日文
                mOnlineAsrAccent = 0;
                mTranslateMode = 2;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = true;
                break;
            case 6:        //翻译韩文
                mOnlineAsrAccent = 0;
                mTranslateMode = 3;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = true;
                break;
            case 7:        //长语音
                mOnlineAsrAccent = 0;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = false;
                break;
            case 8:
                mOnlineAsrAccent = 0;
                mTranslateMode = 4;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = true;
                break;
            case 9:
                mOnlineAsrAccent = 0;
                mTranslateMode = 5;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = true;
                break;
            case 10:
                mOnlineAsrAccent = 0;
                mTranslateMode = 6;
                mPartnerType = GeneralSetting.PartnerType.Mainline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = true;
                break;
            case 11:        // 臻音
                mOnlineAsrAccent = 0;
                mPartnerType = GeneralSetting.PartnerType.Zhuyinline;
                mMaxRecordingTime = MAX_SHORT_ASR_LENGTH;
                mOnlineAsrMode = 1;
                isNeededTranslate = false;
                break;
            case 12:        // 日语转写
                mOnlineAsrAccent = 4;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = false;
                break;
            case 13:        // 韩语转写
                mOnlineAsrAccent = 3;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = false;
                break;
            case 14:       // 转写翻译日文至中文
                mOnlineAsrAccent = 4;
                mTranslateMode = 8;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isNeededTranslate = true;
                isTargetMandarin = true;
                break;
            case 15:      // 转写翻译韩文到中文
                mOnlineAsrAccent = 3;
                mTranslateMode = 9;
                mPartnerType = GeneralSetting.PartnerType.Mainline_long_asr;
                mMaxRecordingTime = MAX_LONG_ASR_LENGTH;
                mOnlineAsrMode = 2;
                isTargetMandarin = true;
                isNeededTranslate = true;
                break;
            default:
                break;
        }
    }

    /**
     * mOnlineAsrMode is reset to 1 first so a long-mode value from an earlier call does not carry
     * over. Strategy 3 fixes 60000 ms with no per-area settings. Any strategy other than 1, 2 or 3
     * leaves the limit as it was before.
     */
    public void setAsrArea(int asrArea) {
        this.mAsrArea = asrArea;
        mOnlineAsrMode = 1;
        if (mAsrStrategy == 3) {
            mMaxRecordingTime = MAX_MIXED_ASR_LENGTH;
        } else if(mAsrStrategy == 2){
            mMaxRecordingTime = MAX_OFFLINE_ASR_LENGTH;
            // Under strategy 2 the area code itself is ignored; only the long-mode flag passed to
            // the constructor chooses mode 2 over 1.
            if (mIsMandarinLongMode) {
                mOnlineAsrMode = 2;
            }
        } else if (mAsrStrategy == 1) {
            initParams(mAsrArea);
        }
    }

    public void setNeededTraditionalChinese(boolean neededTraChs) {
        isNeededTraditionalChinese = neededTraChs;
    }

    public void setDoutuMode(boolean isDoutuMode) {
        this.isDoutuMode = isDoutuMode;
    }

    public void setStartAddressBookAsr(boolean isStartAddressBookAsr) {
        this.isStartAddressBookAsr = isStartAddressBookAsr;
    }

    public void setZhuYinIME(boolean zhuyinIME) {
        isZhuYinIME = zhuyinIME;
    }

    public void setEnableAgc(boolean enableAgc) {
        isEnableAgc = enableAgc;
    }

    public void setAudioSourceType(int audioSourceType) {
        mAudioSourceType = audioSourceType;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public void setImeInfo(ImeInfo imeInfo) {
        mImeInfo = imeInfo;
    }

    public int getMixedStrategyWhichShowInMiddle() {
        return this.mMixedStrategyWhichShowInMiddle;
    }

    public void setMixedStrategyWhichShowInMiddle(int mixedStrategyWhichShowInMiddle) {
        this.mMixedStrategyWhichShowInMiddle = mixedStrategyWhichShowInMiddle;
    }
}
