/*
 * Configures one speech recognition and translation session and forwards its control calls to an
 * AsrTranslateManager. A nested Builder collects the settings and listeners, and build() hands it
 * to the package-private constructor. The constructor copies every value into a final field, calls
 * ErrorHint.init, converts the client translate mode into a service type code and creates the
 * manager. The start, stop, release, releaseAudioRecord and destroyButterflyModel methods each
 * pass the call to that manager, then append a MethodInvokeInfo record to a JSONArray that the
 * manager also holds. When the audio source is external, the constructor also creates an
 * AudioFetchListener that pushes caller-supplied audio into the manager; callers get it from
 * getAudioFetchListener.
 */
package com.evrovan.speech.framework;

import android.content.Context;

import com.evrovan.speech.entity.AudioRecordConfig;
import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.entity.MethodInvokeInfo;
import com.evrovan.speech.entity.OfflineAsrConfig;
import com.evrovan.speech.entity.ProcessPuncConfig;
import com.evrovan.speech.entity.VadConfig;
import com.evrovan.speech.listener.AudioFetchListener;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.GeneralSetting;
import com.evrovan.speech.utils.TimeUtil;

import org.json.JSONArray;

public final class SogouAsrTranslateEngine {

    /**
     * Written as the class name into every MethodInvokeInfo record that setMethodInvoke creates,
     * so log entries from this class can be told apart from the manager's own.
     */
    private static final String TAG = "SogouAsrTranslateEngine";

    /**
     * ASR mode values. This class stores the chosen one and passes it to the manager without
     * checking it; no mode has the value 0, which is what the Builder holds if asrMode is never
     * called.
     */
    public static final int ASR_MODE_SHORT = 1;
    public static final int ASR_MODE_LONG = 2;
    public static final int ASR_MODE_ZHUYIN = 3;

    /**
     * Strategy values arrive through the Builder constructor and go to the manager unchanged;
     * nothing here rejects a value outside 1 to 3.
     */
    public static final int ASR_STRATEGY_ONLINE = 1; //使用云端服务
    public static final int ASR_STRATEGY_OFFLINE = 2; //使用离线服务
    public static final int ASR_STRATEGY_MIXED = 3; //混合模式

    /**
     * Accent codes are forwarded to the manager as given. They are not contiguous: 10 to 12 are
     * unused, the mixed and IOT codes are 200 and 300, and the regional codes run from 113 to 126
     * with gaps. Mandarin is 0, which is also the Builder default.
     */
    public static final int ONLINE_ASR_ACCENT_MANDARIN = 0;//中文普通话
    public static final int ONLINE_ASR_ACCENT_CANTONESE = 1;//广东话
    public static final int ONLINE_ASR_ACCENT_ENGLISH = 2;//英语

    public static final int ONLINE_ASR_ACCENT_KOREA = 3;//韩语
    public static final int ONLINE_ASR_ACCENT_JAPAN = 4;//日语

    public static final int ONLINE_ASR_ACCENT_French = 5;//法语
    public static final int ONLINE_ASR_ACCENT_Spanish = 6;//西班牙语
    public static final int ONLINE_ASR_ACCENT_Russian = 7;//俄语
    public static final int ONLINE_ASR_ACCENT_German = 8;//德语
    public static final int ONLINE_ASR_ACCENT_Italian = 9;//意大利语

    public static final int ONLINE_ASR_ACCENT_Thai = 13;//泰语
    public static final int ONLINE_ASR_ACCENT_Portuguese = 14;//葡萄牙语
    public static final int ONLINE_ASR_ACCENT_CH_EN_CAN_MIXED = 200;//中英粤混合识别
    public static final int ONLINE_ASR_ACCENT_MANDARIN_IOT = 300;//语音IOT普通话

    public static final int ONLINE_ASR_ACCENT_sichuan = 113;//四川话
    public static final int ONLINE_ASR_ACCENT_dongbei = 114;//东北话
    public static final int ONLINE_ASR_ACCENT_hebei = 115;//河北话
    public static final int ONLINE_ASR_ACCENT_shanxi = 116;
    public static final int ONLINE_ASR_ACCENT_kunming = 117;//昆明话
    public static final int ONLINE_ASR_ACCENT_guizhou = 118;//贵州话
    public static final int ONLINE_ASR_ACCENT_wuhan = 119;//武汉话
    public static final int ONLINE_ASR_ACCENT_tianjin = 123;//天津话
    public static final int ONLINE_ASR_ACCENT_nanjing = 124;//南京话
    public static final int ONLINE_ASR_ACCENT_jinan = 125;//济南话
    public static final int ONLINE_ASR_ACCENT_henan = 126;//河南话

    /**
     * Encode type codes. SPEEX is 0, so it is what the manager receives when audioEncodeType is
     * never set.
     */
    public static final int AUDIO_ENCODE_SPEEX = 0;
    public static final int AUDIO_ENCODE_OPUS = 1;

    /**
     * The constructor checks for AUDIO_SOURCE_EXTERNAL to decide whether to create an
     * AudioFetchListener, and releaseAudioRecord only acts for AUDIO_SOURCE_MIC.
     */
    public static final int AUDIO_SOURCE_MIC = 0;
    public static final int AUDIO_SOURCE_FILE = 1;
    public static final int AUDIO_SOURCE_EXTERNAL = 2;

    /**
     * VAD type codes are declared here, but this class never reads them; the choice travels inside
     * VadConfig.
     */
    public static final int AUDIO_VAD_TYPE_LSTM = 1;
    public static final int AUDIO_VAD_TYPE_ENERGY = 2;

    /**
     * Client-facing translate modes. The manager never sees them directly: chooseTranslateService
     * converts each one into a service type. The numbers do not follow the order of the names; for
     * example EN_TO_CH_SIMULTANEOUS is 10 while JAN_TO_CH is 8.
     */
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_EN_SIMULTANEOUS = 1;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_JAN_SIMULTANEOUS = 2;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_KOR_SIMULTANEOUS = 3;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_EN_NO_SIMULTANEOUS = 4;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_JAN_NO_SIMULTANEOUS = 5;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_KOR_NO_SIMULTANEOUS = 6;
    public static final int ONLINE_TRANSLATE_MODE_EN_TO_CH_NO_SIMULTANEOUS = 7;
    public static final int ONLINE_TRANSLATE_MODE_EN_TO_CH_SIMULTANEOUS = 10;
    public static final int ONLINE_TRANSLATE_MODE_JAN_TO_CH_SIMULTANEOUS = 8;
    public static final int ONLINE_TRANSLATE_MODE_KOR_TO_CH_SIMULTANEOUS = 9;

    public static final int ONLINE_TRANSLATE_MODE_CH_TO_FRENCH_SIMULTANEOUS = 11;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_SPANISH_SIMULTANEOUS = 12;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_RUSSIAN_SIMULTANEOUS= 13;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_GERMAN_SIMULTANEOUS= 14;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_THAI_SIMULTANEOUS = 20;


    public static final int ONLINE_TRANSLATE_MODE_FRENCH_TO_CH_SIMULTANEOUS = 15;
    public static final int ONLINE_TRANSLATE_MODE_GERMAN_TO_CH_SIMULTANEOUS = 18;
    public static final int ONLINE_TRANSLATE_MODE_RUSSIAN_TO_CH_SIMULTANEOUS= 17;
    public static final int ONLINE_TRANSLATE_MODE_SPANISH_TO_CH_SIMULTANEOUS = 16;
    public static final int ONLINE_TRANSLATE_MODE_THAI_TO_CH_SIMULTANEOUS = 19;

    public static final int ONLINE_TRANSLATE_MODE_Italian_TO_CH_SIMULTANEOUS = 21;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_Italian_SIMULTANEOUS= 22;

    public static final int ONLINE_TRANSLATE_MODE_Portuguese_TO_CH_SIMULTANEOUS = 23;
    public static final int ONLINE_TRANSLATE_MODE_CH_TO_Portuguese_SIMULTANEOUS = 24;


    /**
     * Created in the constructor and used by every control method. Each use is guarded by a null
     * check, and the external-audio listener reads this field again on every callback.
     */
    AsrTranslateManager mAsrTranslateManager;
    /**
     * Shared by reference with the manager, so records appended here and by the manager build up
     * in the same array. Appends from this class are made while holding the array's lock.
     */
    private JSONArray mMethodInvokeArray;
    private final ButterflyListener mButterflyListener;
    private final AudioRecordListener mAudioRecordListener;
    private final PreprocessListener mPreprocessListener;
    private final ShortAsrListener mShortAsrListener;
    private final LongAsrListener mLongAsrListener;
    private final TranslateListener mTranslateListener;
    /**
     * Not final because releaseAsrTranslate sets it to null. It is assigned only when the audio
     * source is AUDIO_SOURCE_EXTERNAL.
     */
    private AudioFetchListener mAudioFetchListener;
    private final int mSequenceId;
    private final int mAsrStrategy;
    private final boolean isZhuYinIME;
    private final boolean isDoutuMode;
    private final int mAsrMode;
    private final OfflineAsrConfig mOfflineAsrConfig;
    private final int mOnlineAsrAccent;
    private final boolean isNeededTranslate;
    private final int mTranslateMode;
    private final boolean isNeededTraditionalChinese;
    private final boolean isStartAddressBookAsr;
    private final boolean isNeededCandidateWords;
    private final boolean isEnableAgc;
    private final boolean isNeedPunctuatorProcess;
    private final Context mContext;
    private final long mMaxRecordingTime;
    private final int mAudioSourceType;
    private final AudioRecordConfig mAudioRecordConfig;
    private final int mAudioEncodeType;
    private final VadConfig mVadConfig;
    private final String mAudioFilePath;
    private final GeneralSetting.PartnerType mPartnerType;
    private final DeviceInfo mDeviceInfo;
    private final ImeInfo mImeInfo;
    private final int mCheckAudioTime;
    private final ProcessPuncConfig mProcessPuncConfig;



    /**
     * Copies the Builder's values, so later changes to the Builder do not affect an engine that
     * has already been built. The listener and config objects are shared by reference, not copied.
     */
    SogouAsrTranslateEngine(Builder builder) {
        this.mSequenceId = builder.mSequenceId;
        this.mAsrStrategy = builder.mAsrStrategy;
        this.mAsrMode = builder.mAsrMode;
        this.mOfflineAsrConfig = builder.mOfflineAsrConfig;
        this.mButterflyListener = builder.mButterflyListener;
        this.mOnlineAsrAccent = builder.mOnlineAsrAccent;
        this.isNeededTranslate = builder.isNeededTranslate;
        this.mTranslateMode = builder.mTranslateMode;
        this.isNeededTraditionalChinese = builder.isNeededTraditionalChinese;
        this.isDoutuMode = builder.isDoutuMode;
        this.isStartAddressBookAsr = builder.isStartAddressBookAsr;
        this.isNeededCandidateWords = builder.isNeededCandidateWords;
        this.mAudioRecordListener = builder.mAudioRecordListener;
        this.mPreprocessListener = builder.mPreprocessListener;
        this.mShortAsrListener = builder.mShortAsrListener;
        this.mLongAsrListener = builder.mLongAsrListener;
        this.mTranslateListener = builder.mTranslateListener;
        this.mContext = builder.mContext;
        this.mMaxRecordingTime = builder.mMaxRecordingTime;
        this.mAudioSourceType = builder.mAudioSourceType;
        this.mAudioRecordConfig = builder.mAudioRecordConfig;
        this.mAudioEncodeType = builder.mAudioEncodeType;
        this.mVadConfig = builder.mVadConfig;
        this.mAudioFilePath = builder.mAudioFilePath;
        this.mPartnerType = builder.mPartnerType;
        this.mDeviceInfo = builder.mDeviceInfo;
        this.mImeInfo = builder.mImeInfo;
        this.mCheckAudioTime = builder.mCheckAudioTime;
        this.isZhuYinIME = builder.isZhuYinIME;
        this.isNeedPunctuatorProcess = builder.isNeedPunctuatorProcess;
        this.mProcessPuncConfig = builder.mProcessPuncConfig;
        // Only the combination of ZhuYin IME and traditional Chinese uses the two-argument
        // ErrorHint.init. Every other combination, including ZhuYin IME without traditional
        // Chinese, calls init(1).
        if(isZhuYinIME){
            if(isNeededTraditionalChinese){
                ErrorHint.init(1, false);
            }else{
                ErrorHint.init(1);
            }
        }else{
            ErrorHint.init(1);
        }
        // This blank final must be assigned before the manager is created below, because it is
        // read as a constructor argument there.
        this.isEnableAgc = builder.isEnableAgc;

        // The array has to exist before the manager is built, because the manager receives this
        // same reference.
        mMethodInvokeArray = new JSONArray();
        // The argument order must match the AsrTranslateManager constructor exactly, since several
        // adjacent parameters share a type. The translate mode is converted on the way in: mode 7
        // becomes service type 2, and an unset mode (0) becomes -1.
        mAsrTranslateManager = new AsrTranslateManager(mSequenceId, mMethodInvokeArray, mDeviceInfo,mImeInfo, mAsrStrategy, mOfflineAsrConfig, mButterflyListener,
                mAsrMode, mOnlineAsrAccent, isZhuYinIME, isDoutuMode, isStartAddressBookAsr, isNeededCandidateWords, mAudioRecordListener, mPreprocessListener,
                mShortAsrListener, mLongAsrListener, mTranslateListener, mContext, mMaxRecordingTime, mAudioSourceType, mAudioFilePath, mAudioEncodeType,
                mVadConfig, isNeededTranslate, chooseTranslateService(mTranslateMode), mPartnerType,
                isNeededTraditionalChinese, isEnableAgc, isNeedPunctuatorProcess,mProcessPuncConfig, mAudioRecordConfig, mCheckAudioTime);

        // For microphone or file sources no listener is created, so getAudioFetchListener returns
        // null for them.
        if (mAudioSourceType == AUDIO_SOURCE_EXTERNAL) {
            mAudioFetchListener = new AudioFetchListener() {
                @Override
                public void onAudioFetchBegin() {
                    // Each callback looks up the current manager reference at the moment it is
                    // called, rather than one captured when the listener was created.
                    if (mAsrTranslateManager != null) {
                        mAsrTranslateManager.onAudioFetchBegin();
                    }
                }

                @Override
                public void onAudioDataFetched(short[] audioData, long sampleCounts, boolean isSpeech) {
                    if (mAsrTranslateManager != null) {
                        mAsrTranslateManager.onAudioDataFetched(audioData, sampleCounts, isSpeech);
                    }
                }

                @Override
                public void onAudioFetchError(int errorCode, String errorDescription) {
                    if (mAsrTranslateManager != null) {
                        mAsrTranslateManager.onAudioFetchError(errorCode, errorDescription);
                    }
                }

                @Override
                public void onAudioFetchEnd() {
                    if (mAsrTranslateManager != null) {
                        mAsrTranslateManager.onAudioFetchEnd();
                    }
                }
            };
        }

    }

    /**
     * 识别策略
     */
    public int getAsrStrategy() {
        return mAsrStrategy;
    }

    /**
     * 离线识别配置
     */
    public OfflineAsrConfig getOfflineAsrConfig() {
        return mOfflineAsrConfig;
    }


    /**
     * 管子回调监听器
     */
    public ButterflyListener getButterflyListener() {
        return mButterflyListener;
    }

    /**
     * Returns the raw mode stored from the Builder, which is 0 if asrMode was never called.
     */
    public int getAsrMode() {
        return mAsrMode;
    }

    /** 锁定一种语音类型
     *
     * @return {@link #ONLINE_ASR_ACCENT_MANDARIN}
     * {@link #ONLINE_ASR_ACCENT_CANTONESE}
     * {@link #ONLINE_ASR_ACCENT_KOREA}
     * {@link #ONLINE_ASR_ACCENT_JAPAN}
     * {@link #ONLINE_ASR_ACCENT_ENGLISH}
     */
    public int getOnlineAsrAccent() {
        return mOnlineAsrAccent;
    }

    /**
     * 是否需要翻译
     */
    public boolean isNeededTranslate() {
        return isNeededTranslate;
    }

    /**
     * Returns the client mode as it was set, not the service type that chooseTranslateService
     * produced for the manager.
     */
    public int getTranslateMode() {
        return mTranslateMode;
    }

    /**
     * 是否为繁体
     */
    public boolean isNeededTraditionalChinese() {
        return isNeededTraditionalChinese;
    }

    public boolean isDoutuMode() {
        return isDoutuMode;
    }

    public boolean isStartAddressBookAsr() {
        return isStartAddressBookAsr;
    }

    public boolean isNeededCandidateWords() {
        return isNeededCandidateWords;
    }

    public AudioRecordListener getAudioRecordListener() {
        return mAudioRecordListener;
    }

    public PreprocessListener getPreprocessListener() { return mPreprocessListener; }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the value set on the Builder, or 0 if maxRecordingTime was never called; no unit or
     * range is checked here.
     */
    public long getMaxRecordingTime() {
        return mMaxRecordingTime;
    }

    /**
     * 音频源
     */
    public int getAudioSourceType() {
        return mAudioSourceType;
    }

    /**
     * 录音机 配置
     */
    public AudioRecordConfig getAudioRecordConfig() {
        return mAudioRecordConfig;
    }

    public int getAudioEncodeType() {
        return mAudioEncodeType;
    }

    public VadConfig getVadConfig() {
        return mVadConfig;
    }

    /**
     * Returns the path as set on the Builder, with no check against the chosen audio source; it is
     * null if audioFilePath was never called.
     */
    public String getAudioFilePath() {
        return mAudioFilePath;
    }

    public GeneralSetting.PartnerType getPartnerType() {
        return mPartnerType;
    }

    public DeviceInfo getDeviceInfo() { return mDeviceInfo; }

    public ImeInfo getImeInfo() { return mImeInfo; }

    /**
     * Returns the value given to the Builder unchanged, or 0 if checkAudioTime was never called.
     */
    public int getCheckAudioTime() { return mCheckAudioTime; }

    /**
     * 获取短语音云端识别回调
     */
    public ShortAsrListener getShortAsrListener() {
        return mShortAsrListener;
    }

    /**
     * 获取云端回调
     */
    public LongAsrListener getLongAsrListener() {
        return mLongAsrListener;
    }

    /**
     * 获取翻译云端服务回调
     */
    public TranslateListener getTranslateListener() {
        return mTranslateListener;
    }

    /**
     * 获取是否是注音输入法
     */
    public boolean isZhuYinIME() {
        return isZhuYinIME;
    }

    /**
     * 是否是AGC模式
     */
    public boolean isEnableAgc() {
        return isEnableAgc;
    }

    /**
     * 获取是否需要标点处理
     */
    public boolean isNeedPunctuatorProcess() {
        return isNeedPunctuatorProcess;
    }

    /**
     * 外部音频拉取回调
     */
    public AudioFetchListener getAudioFetchListener() {
        // Returns null unless the source is AUDIO_SOURCE_EXTERNAL, and also returns null once
        // releaseAsrTranslate has run.
        return mAudioFetchListener;
    }

    /**
     * The call is recorded only after manager.start() returns, so a start that throws leaves no
     * "startAsrTranslate" entry.
     */
    public void startAsrTranslate() {
        if (mAsrTranslateManager != null) {
            mAsrTranslateManager.start();
            setMethodInvoke("startAsrTranslate");
        }
    }

    /**
     * Delegates to the manager first and records the call afterwards, in the same order as the
     * other control methods.
     */
    public void stopAsrTranslate() {
        if (mAsrTranslateManager != null){
            mAsrTranslateManager.stop();
            setMethodInvoke("stopAsrTranslate");
        }
    }

    /**
     * Releases the manager and records the call, then drops the external audio listener so that
     * later getAudioFetchListener calls return null.
     */
    public void releaseAsrTranslate() {
        if (mAsrTranslateManager != null) {
            mAsrTranslateManager.release();
            setMethodInvoke("releaseAsrTranslate");
        }
        if (mAudioFetchListener != null) {
            mAudioFetchListener = null;
        }
    }

    /**
     * 释放AudioRecord，仅在音频源为麦克风时生效
     */
    public void releaseAudioRecord() {
        // For file or external sources this does nothing and records nothing, because only
        // microphone capture owns an AudioRecord.
        if (mAsrTranslateManager != null && mAudioSourceType == AUDIO_SOURCE_MIC) {
            mAsrTranslateManager.releaseAudioRecord();
            setMethodInvoke("releaseAudioRecord");
        }
    }

    /**
     * 关闭管子模型
     */
    public void destroyButterflyModel() {
        // Delegates model teardown to the manager and records the call only when a manager exists.
        if (mAsrTranslateManager != null) {
            mAsrTranslateManager.destroyButterflyModel();
            setMethodInvoke("destroyButterflyModel");
        }
    }

    /**
     * Builds a record from TAG, the method name and the current time, then appends it while
     * holding the array's lock, so concurrent calls on this engine add entries one at a time.
     */
    private void setMethodInvoke(String methodName) {
        synchronized (mMethodInvokeArray) {
            MethodInvokeInfo methodInvokeInfo = new MethodInvokeInfo(TAG, methodName, TimeUtil.getCurrentTimeMillis());
            if (mMethodInvokeArray != null) {
                mMethodInvokeArray.put(methodInvokeInfo);
            }
        }
    }

    /**
     * 根据客户设置的翻译模式，设置使用哪种翻译
     */
    private int chooseTranslateService(int translateMode){

        // -1 stands for "no matching service" and is also what the default branch returns.
        int translateServiceType=-1;
        switch (translateMode){

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_EN_NO_SIMULTANEOUS:
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_EN_SIMULTANEOUS:
                translateServiceType=1;
                break;

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_EN_TO_CH_NO_SIMULTANEOUS:
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_EN_TO_CH_SIMULTANEOUS:
                translateServiceType=2;
                break;

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_JAN_SIMULTANEOUS:
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_JAN_NO_SIMULTANEOUS:
                translateServiceType=3;
                break;

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_KOR_SIMULTANEOUS:
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_KOR_NO_SIMULTANEOUS:
                translateServiceType=4;
                break;

            // The reverse directions into Chinese for Japanese and Korean have only simultaneous
            // modes, so modes 8 and 9 map one-to-one to codes 5 and 6.
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_JAN_TO_CH_SIMULTANEOUS:
                translateServiceType=5;
                break;

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_KOR_TO_CH_SIMULTANEOUS:
                translateServiceType=6;
                break;
            // From mode 11 to mode 18 the service code is the mode minus 4. For example,
            // CH_TO_FRENCH (11) gives 7, and RUSSIAN_TO_CH (17) gives 13.
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_FRENCH_SIMULTANEOUS:
                translateServiceType=7;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_SPANISH_SIMULTANEOUS:
                translateServiceType=8;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_RUSSIAN_SIMULTANEOUS:
                translateServiceType=9;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_GERMAN_SIMULTANEOUS:
                translateServiceType=10;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_FRENCH_TO_CH_SIMULTANEOUS:
                translateServiceType=11;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_SPANISH_TO_CH_SIMULTANEOUS:
                translateServiceType=12;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_RUSSIAN_TO_CH_SIMULTANEOUS:
                translateServiceType=13;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_GERMAN_TO_CH_SIMULTANEOUS:
                translateServiceType=14;
                break;

            // Thai breaks the minus-4 pattern: CH_TO_THAI (mode 20) gives 15 and THAI_TO_CH (mode
            // 19) gives 16, so the mode order and the code order are swapped.
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_THAI_SIMULTANEOUS:
                translateServiceType=15;
                break;

            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_THAI_TO_CH_SIMULTANEOUS:
                translateServiceType=16;
                break;

            // Italian and Portuguese follow the minus-4 pattern again: modes 21 to 24 give codes
            // 17 to 20.
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_Italian_TO_CH_SIMULTANEOUS:
                translateServiceType=17;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_Italian_SIMULTANEOUS:
                translateServiceType=18;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_Portuguese_TO_CH_SIMULTANEOUS:
                translateServiceType=19;
                break;
            case SogouAsrTranslateEngine.ONLINE_TRANSLATE_MODE_CH_TO_Portuguese_SIMULTANEOUS:
                translateServiceType=20;
                break;
            // Any unlisted value gives -1, including 0 when translateMode was never called. So
            // isNeededTranslate can be true while the manager receives -1.
            default:
                translateServiceType=-1;
        }
        return translateServiceType;
    }



    /**
     * Collects settings for one engine. Only the four constructor arguments are required; every
     * other field keeps its Java default (0, false or null) until its setter is called. That means
     * the defaults are accent 0 (Mandarin), encode type 0 (SPEEX) and translate service -1.
     */
    public static class Builder {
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

        /**
         * The context, strategy, audio source type and sequence id are fixed here. The audio
         * source type decides, inside the engine constructor, whether an external fetch listener
         * is created.
         */
        public Builder(Context context, int asrStrategy, int audioSourceType, int sequenceId) {
            this.mContext = context;
            this.mAsrStrategy = asrStrategy;
            this.mAudioSourceType = audioSourceType;
            this.mSequenceId = sequenceId;
        }

        /**
         * Each setter stores its argument unchecked and returns this for chaining; if a setter is
         * called twice, the later value wins.
         */
        public Builder asrMode(int asrMode) {
            this.mAsrMode = asrMode;
            return this;
        }

        public Builder offlineAsrConfig(OfflineAsrConfig offlineAsrConfig) {
            this.mOfflineAsrConfig = offlineAsrConfig;
            return this;
        }

        public Builder audioEncodeType(int audioEncodeType) {
            this.mAudioEncodeType = audioEncodeType;
            return this;
        }

        public Builder audioRecordConfig(AudioRecordConfig audioRecordConfig) {
            this.mAudioRecordConfig = audioRecordConfig;
            return this;
        }

        public Builder vadConfig(VadConfig vadConfig) {
            this.mVadConfig = vadConfig;
            return this;
        }

        /**
         * Listeners are kept by reference and handed to the manager; any left unset reach the
         * manager as null.
         */
        public Builder butterflyListener(ButterflyListener butterflyListener) {
            this.mButterflyListener = butterflyListener;
            return this;
        }

        public Builder onlineAsrAccent(int onlineAsrAccent) {
            this.mOnlineAsrAccent = onlineAsrAccent;
            return this;
        }

        public Builder isNeededTranslate(boolean isNeededTranslate) {
            this.isNeededTranslate = isNeededTranslate;
            return this;
        }

        /**
         * Takes one of the ONLINE_TRANSLATE_MODE constants. An unknown value is not rejected here;
         * it only becomes -1 when the engine is built.
         */
        public Builder translateMode(int translateMode) {
            this.mTranslateMode = translateMode;
            return this;
        }

        /**
         * Together with isZhuYinIME, this flag chooses which ErrorHint.init form the engine
         * constructor calls.
         */
        public Builder isNeededTraditionalChinese(boolean isNeededTraditionalChinese) {
            this.isNeededTraditionalChinese = isNeededTraditionalChinese;
            return this;
        }

        public Builder isDoutuMode(boolean isDoutuMode) {
            this.isDoutuMode = isDoutuMode;
            return this;
        }

        public Builder isStartAddressBookAsr(boolean isStartAddressBookAsr) {
            this.isStartAddressBookAsr = isStartAddressBookAsr;
            return this;
        }

        public Builder isNeededCandidateWords(boolean isNeededCandidateWords) {
            this.isNeededCandidateWords = isNeededCandidateWords;
            return this;
        }

        public Builder audioRecordListener(AudioRecordListener audioRecordListener) {
            this.mAudioRecordListener = audioRecordListener;
            return this;
        }

        public Builder preprocessListener(PreprocessListener preprocessListener) {
            this.mPreprocessListener = preprocessListener;
            return this;
        }

        public Builder shortAsrListener(ShortAsrListener shortAsrListener) {
            this.mShortAsrListener = shortAsrListener;
            return this;
        }

        public Builder longAsrListener(LongAsrListener longAsrListener) {
            this.mLongAsrListener = longAsrListener;
            return this;
        }

        public Builder translateListener(TranslateListener translateListener) {
            this.mTranslateListener = translateListener;
            return this;
        }

        public Builder maxRecordingTime(long maxRecordingTime) {
            this.mMaxRecordingTime = maxRecordingTime;
            return this;
        }

        public Builder audioFilePath(String audioFilePath) {
            this.mAudioFilePath = audioFilePath;
            return this;
        }

        public Builder partnerType(GeneralSetting.PartnerType partnerType) {
            this.mPartnerType = partnerType;
            return this;
        }

        public Builder deviceInfo(DeviceInfo deviceInfo) {
            this.mDeviceInfo = deviceInfo;
            return this;
        }

        public Builder imeInfo(ImeInfo imeInfo) {
            this.mImeInfo = imeInfo;
            return this;
        }

        public Builder checkAudioTime(int checkAudioTime) {
            this.mCheckAudioTime = checkAudioTime;
            return this;
        }

        /**
         * Only affects the ErrorHint.init choice in this class; the flag is also passed on to the
         * manager.
         */
        public Builder isZhuYinIME(boolean isZhuYinIME) {
            this.isZhuYinIME = isZhuYinIME;
            return this;
        }

        public Builder isEnableAgc(boolean isEnableAgc) {
            this.isEnableAgc = isEnableAgc;
            return this;
        }

        public Builder isNeedPunctuatorProcess(boolean isNeedPunctuatorProcess) {
            this.isNeedPunctuatorProcess = isNeedPunctuatorProcess;
            return this;
        }

        public Builder processPuncConfig(ProcessPuncConfig processPuncConfig) {
            this.mProcessPuncConfig = processPuncConfig;
            return this;
        }

        /**
         * Each call builds a new engine, with its own manager and its own call-record array. The
         * Builder can be reused, but engines built from it share the same listener and config
         * objects.
         */
        public SogouAsrTranslateEngine build() {
            return new SogouAsrTranslateEngine(this);
        }
    }
}
