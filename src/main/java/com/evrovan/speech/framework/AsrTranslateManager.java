package com.evrovan.speech.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrovan.speech.audiosource.AudioSourceManager;
import com.evrovan.speech.audiosource.IAudioSource;
import com.evrovan.speech.audiosource.IAudioSourceListener;
import com.evrovan.speech.butterfly.ButterflyEngine;
import com.evrovan.speech.entity.AsrEffectInfo;
import com.evrovan.speech.entity.AudioRecordConfig;
import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.entity.MethodInvokeInfo;
import com.evrovan.speech.entity.OfflineAsrConfig;
import com.evrovan.speech.entity.ProcessPuncConfig;
import com.evrovan.speech.entity.ShortAsrCandidates;
import com.evrovan.speech.entity.ShortAsrResponse;
import com.evrovan.speech.entity.VadConfig;
import com.evrovan.speech.entity.VoiceSentence;
import com.evrovan.speech.http.AsrRequestExecutor;
import com.evrovan.speech.http.AsrRequestProtocol;
import com.evrovan.speech.http.IAsrRequestExecutor;
import com.evrovan.speech.http.ITranslateRequestExecutor;
import com.evrovan.speech.http.ITranslateRequestProtocol;
import com.evrovan.speech.http.SentencesAsrExecutor;
import com.evrovan.speech.http.TranslateRequestExecutor;
import com.evrovan.speech.http.TranslateRequestProtocol;
import com.evrovan.speech.listener.AsrRequestListener;
import com.evrovan.speech.listener.AudioFetchListener;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;
import com.evrovan.speech.listener.TranslateRequestListener;
import com.evrovan.speech.lstmvad.LstmVad;
import com.evrovan.speech.lstmvad.VadFrame;
import com.evrovan.speech.opus.OpusUtil;
import com.evrovan.speech.punctuator.ProcessPuncBean;
import com.evrovan.speech.punctuator.Punctuator;
import com.evrovan.speech.utils.ErrorHint;
import com.evrovan.speech.utils.GeneralSetting;
import com.evrovan.speech.utils.JsonUtil;
import com.evrovan.speech.utils.LogUtil;
import com.evrovan.speech.utils.MathUtil;
import com.evrovan.speech.utils.NetworkUtil;
import com.evrovan.speech.utils.PunctuationUtil;
import com.evrovan.speech.utils.ShortByteUtil;
import com.evrovan.speech.utils.SpeexEncoder;
import com.evrovan.speech.utils.TimeUtil;
import com.evrovan.speech.utils.WavUtil;
import com.evrovan.speech.vad.DefaultVoiceDetectorFactory;
import com.evrovan.speech.vad.IVoiceDetector;
import com.evrovan.speech.vad.VadListener;
import com.sohu.inputmethod.voice.AgcUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 引擎运行管理
 */
public class AsrTranslateManager implements IAudioSourceListener, IAsrTranslateManager,
        AsrRequestListener, AudioFetchListener, TranslateRequestListener, VadListener {

    /**
     * Used as the log tag and also as the class label written into every MethodInvokeInfo record.
     */
    private static final String TAG = "AsrTranslateManager";

    /**
     * Silence-frame count handed to LstmVad.setSilenceNumForEos by setLstmVad for online long
     * recognition.
     */
    public static final int LSTM_VAD_SILENCE_NUM_EOS_LONG_ASR = 88;

    /**
     * Silence-frame count handed to LstmVad.setSilenceNumForEos for online short recognition and
     * for mixed recognition.
     */
    public static final int LSTM_VAD_SILENCE_NUM_EOS_SHORT_ASR = 117;

    /**
     * Lifecycle values kept in mStatus: start treats UNINITED as the first start, audio-source
     * begin callbacks set STARTED, pause moves STARTED to PAUSED, end callbacks set DEAD, and
     * release sets RELEASED.
     */
    private static final int STATUS_UNINITED = 0;

    private static final int STATUS_STARTED = 1;

    private static final int STATUS_PAUSED = 2;

    private static final int STATUS_DEAD = 3;

    private static final int STATUS_RELEASED = 4;

    /**
     * What the VAD handler message carries: obj is the short[] audio, arg1 the end flag (1 on the
     * last packet) and arg2 the packet index; quitVadThread removes any still queued.
     */
    public static final int MSG_RAW_DATA = 1;

    /**
     * Written under mStatusLock but read without it in onSpeechNewData and opusEncode, which is
     * why it is volatile.
     */
    private volatile int mStatus = STATUS_UNINITED;
    private Object mStatusLock = new Object();

    /**
     * Set when an incoming packet carries end flag 1; the offline long path and long-mode
     * translation results check it.
     */
    private volatile boolean isManuallyStopRecording;
    /**
     * Once set, sendRawDataToVadThread stops posting audio; start clears it for the next session.
     */
    private volatile boolean isVadHandlerQuit;
    /**
     * Set when a short result with status 2 arrives, after which later status-1 partials are not
     * forwarded to the short listener.
     */
    private volatile boolean hasReceivedFinalResult;//获取了最终结果，后续不需要结果了
    /**
     * Only one of the two encoders is created, chosen by the encode type: 0 builds the Speex
     * encoder, 1 the Opus encoder.
     */
    private SpeexEncoder mSpeexEncoder;
    private OpusUtil mOpusUtil;

    /**
     * Eight worker threads that run long-recognition translation tasks; release shuts it down and
     * onAsrSuccess checks isShutdown before submitting.
     */
    private ExecutorService mThreadPool = null;

    /**
     * Null unless the audio source type is 0 or 1; each use in this class checks that type (or
     * null) first.
     */
    private final AudioSourceManager mAudioSourceManager;

    final IVoiceDetector mVoiceDetector;

    int mPartPackageNum = 0;
    int mFullPackageNum = 0;

    /**
     * Number of samples agcProcess collects before asking AgcUtil whether AGC is needed, for
     * example eight 1024-sample packets.
     */
    private int MIN_FIRST_AGC_RAW_AUDIO_SHORT_LENGTH = 8192;

    // 当前VAD检测的类型
    private volatile String mCurrentVadType;

    // VAD帧缓存列表
    ArrayList<VadFrame> mVadFrameCacheList;
    /**
     * Outcome of the AGC check: true means later packets go through AgcUtil.agcProcessSafely,
     * false means they pass unchanged.
     */
    private boolean mUseAGC;
    /**
     * Holds the packets gathered before the AGC decision; initAgc resets it to an empty array and
     * stop drops it.
     */
    private short[] mFirstAgcPackBuffer;

    /**
     * False until agcProcess has made its one AGC decision for the session; initAgc resets it.
     */
    private boolean mCheckUseAgc;

    private volatile boolean hasVadDetectedManualEnd = false;//vad是否检测到结束（手动结束）
    private volatile boolean hasVadDetectedSentenceEnd = false;//vad是否检测到句子结束(不管是手动还是自动)
    /**
     * Counts packets actually forwarded from the AGC path, so the index sent to the VAD thread
     * stays contiguous even while agcProcess is still buffering and returns null.
     */
    private volatile int agcProcessPacketIndex = 0;//记录AGC提取包的索引

    /**
     * Makes sure the final short-mode packet (sentence end plus manual end) is submitted once;
     * start clears it.
     */
    public volatile boolean hasSentLastPacket = false;

    /**
     * Running total of frames taken from the LSTM VAD, used only in log output.
     */
    private volatile int mVadFrameNum = 0;

    private volatile Handler mVadHandler;//处理VAD Handler
    private volatile long startTime;//请求开始时间
    /**
     * Set by onSpeechBegin; 0 means the audio source has not reported its start, and the
     * wait-time, all-zero and start-cost checks measure from this value.
     */
    private volatile long onSpeechBeginTime = 0;

    private volatile boolean vadHasFirstDetected = false;//VAD是否第一次检测到了语音

    private volatile boolean hasReportedBeginWaitTimeout = false;//是否已回调等待语音超时

    /**
     * Created on first start; its looper backs mVadHandler and it is also the handler's callback.
     */
    private volatile AsrPreProcessThread mPreProcessThread = null;

    /**
     * Separate lock objects per listener let callbacks to one listener proceed while another
     * listener is being called or cleared.
     */
    private Object mShortAsrListenerLock = new Object();
    private Object mLongAsrListenerLock = new Object();
    Object mPreprocessListenerLock = new Object();
    /**
     * Serializes quitVadThread so the handler and thread are shut down once.
     */
    private Object mVadThreadQuitLock = new Object();

    //长时是否静音
    private volatile boolean isOnLongAsrSilent = false;

    /**
     * Replaced by the constructor argument; a value of 0 or less turns off the all-zero audio
     * check.
     */
    private int mCheckAudioTime = 500;//检查音频是否为空的时间

    /**
     * Starts true and is cleared by checkAllAudioZero once a non-zero sample is seen inside the
     * check window.
     */
    private volatile boolean isAudioAllZero = true;//音频数据都为空

    /**
     * Identifier passed to every listener callback and written into the method-invoke log.
     */
    int mSequenceId;
    /**
     * Shared trace of calls and callbacks; setMethodInvoke appends to it and getMethodInvokeLog
     * serializes it for the completion callbacks.
     */
    private JSONArray mMethodInvokeArray;
    private DeviceInfo mDeviceInfo;
    /**
     * 0 selects Speex encoding and 1 selects Opus encoding throughout the send paths.
     */
    private int mAudioEncodeType;
    /**
     * 1 uses the network request executor, 2 uses the offline ButterflyEngine, and 3 feeds both.
     */
    int mAsrStrategy;
    /**
     * 1 is short recognition and 2 is long recognition; the constructor forces 1 when the strategy
     * is 3.
     */
    int mAsrMode;
    private int mOnlineAsrAccent;
    /**
     * Decides the flag passed to each translation request: simplified output is requested when
     * this is false.
     */
    boolean isNeededTraditionalChinese;

    /**
     * When true, short replies are parsed with candidates first and long final replies keep their
     * wbest array.
     */
    private boolean isNeededCandidateWords;
    private volatile AudioRecordListener mAudioRecordListener;
    volatile PreprocessListener mPreprocessListener;
    private volatile ShortAsrListener mShortAsrListener;
    private volatile LongAsrListener mLongAsrListener;
    private volatile TranslateListener mTranslateListener;
    /**
     * 0 and 1 are driven by AudioSourceManager; type 2 skips the network check in start.
     */
    private int mAudioSourceType;

    private IAsrRequestExecutor mVoiceTranslator;//执行语音识别网络请求
    /**
     * Besides building requests, supplies the request start time and the request and success
     * counts used for the success rate.
     */
    private AsrRequestProtocol mAsrRequestProtocol;

    /**
     * Rebuilt by initTranslation before every translation request.
     */
    ITranslateRequestExecutor mTranslateRequestExecutor;
    /**
     * Rebuilt together with the executor in initTranslation, with a fresh timestamp token each
     * time.
     */
    private ITranslateRequestProtocol mTranslateRequestProtocol;//翻译请求协议

    /**
     * 句子处理对象
     */
    private volatile SentencesAsrExecutor mSentencesAsrExecutor;

    /**
     * May be null; a VAD type of 1 selects the LSTM VAD and its frame-caching path.
     */
    VadConfig mVadConfig;
    private Context mContext;
    /**
     * Enables translation after recognition; when set, release skips the online timing and
     * success-rate metrics.
     */
    private boolean isNeededTranslate;
    int mTranslationMode;
    /**
     * Copy of the AGC switch that the LSTM VAD path turns off in the constructor.
     */
    private boolean isEnableAgc;

    /**
     * Shared with the request protocol and the Butterfly engine; the timing helpers fill in its
     * derived values during release before it goes to the completion callbacks.
     */
    private AsrEffectInfo mAsrEffectInfo;

    /**
     * Shared instance from ButterflyEngine.getButterflyInstance, so initialization and destruction
     * affect every manager using it.
     */
    ButterflyEngine mButterflyEngine;
    private volatile ButterflyListener mButterflyListener;

    /**
     * Non-null only when the VAD type is 1, both directories are set and init succeeded.
     */
    LstmVad mLstmVad;

    /**
     * Cleared by the constructor if the punctuator fails to initialize, so later code skips
     * punctuation.
     */
    private boolean isNeedPunctuatorProcess;

    /**
     * Stores the configuration and builds per-strategy parts: the audio source manager, encoder,
     * voice detector, online executor, offline engine, LSTM VAD and punctuator. A failed LSTM VAD
     * init reports error 3206 and returns early, so the punctuation setup after it does not run
     * and punctuation stays off for this instance.
     */
    public AsrTranslateManager(int sequenceId, JSONArray methodInvokeArray,
                               DeviceInfo deviceInfo,
                               ImeInfo imeInfo, int mAsrStrategy, OfflineAsrConfig mOfflineAsrConfig,
                               ButterflyListener mButterflyListener,
                               int mAsrMode, int mOnlineAsrAccent,
                               boolean isNeededPunctuation, boolean isNeededSmartFormat,
                               boolean isNeededWordTiming, boolean isNeededCandidateWords,
                               AudioRecordListener audioRecordListener,
                               PreprocessListener preprocessListener,
                               ShortAsrListener shortAsrListener,
                               LongAsrListener longAsrListener,
                               TranslateListener translateListener,
                               Context context,
                               long vadTimeoutPolicyNum,
                               int audioSourceType, String audioFile,
                               int audioEncodeType,
                               VadConfig vadConfig, boolean isNeededTranslate, int translationMode,
                               GeneralSetting.PartnerType partnerType,
                               boolean isNeededTraditionalChinese,
                               boolean isEnableAgc,
                               boolean isNeedPunctuatorProcess,
                               ProcessPuncConfig puncConfig, AudioRecordConfig audioRecordConfig,
                               int checkAudioTime) {

        // Window in milliseconds for the all-zero audio check; 0 or less disables it.
        mCheckAudioTime = checkAudioTime;

        mSequenceId = sequenceId;

        mMethodInvokeArray = methodInvokeArray;
        mDeviceInfo = deviceInfo;
        mAudioEncodeType = audioEncodeType;

        this.mAsrStrategy = mAsrStrategy;
        this.mAsrMode = mAsrMode;

        // Mixed recognition supports only short mode, so the mode is forced here before anything
        // else reads it.
        if (this.mAsrStrategy == 3) {
            this.mAsrMode = 1;//混合识别只支持短时识别
        }

        this.mOnlineAsrAccent = mOnlineAsrAccent;

        this.isNeededTraditionalChinese = isNeededTraditionalChinese;

        this.isNeededCandidateWords = isNeededCandidateWords;
        mAudioRecordListener = audioRecordListener;
        mPreprocessListener = preprocessListener;
        mShortAsrListener = shortAsrListener;
        mLongAsrListener = longAsrListener;
        mTranslateListener = translateListener;
        mAudioSourceType = audioSourceType;
        mVadConfig = vadConfig;

        // Only source types 0 and 1 have an AudioSourceManager; it is given this.mAsrMode, so the
        // mixed-mode override applies.
        if (audioSourceType == 0 || audioSourceType == 1) {
            mAudioSourceManager = new AudioSourceManager(audioSourceType, audioFile,
                    mAudioRecordListener, mSequenceId, audioRecordConfig, this.mAsrMode);
        } else {
            mAudioSourceManager = null;
        }

        // Pool used only for long-mode translation tasks submitted from onAsrSuccess.
        mThreadPool = Executors.newFixedThreadPool(8);

        mContext = context;

        // Opus encoder is created with 16000 and 1 as its first two arguments, matching the
        // 320-sample frames used by the Opus send paths.
        if (audioEncodeType == 0) {
            mSpeexEncoder = new SpeexEncoder();
        } else if (audioEncodeType == 1) {
            mOpusUtil = new OpusUtil();
            mOpusUtil.createOpusEncoder(16000, 1, 6);
        }

        // Wait policy is built from this.mAsrMode, not the raw argument, so mixed recognition gets
        // the short-mode policy.
        mVoiceDetector = DefaultVoiceDetectorFactory.create(preprocessListener,
                16000, 320, 0, 3000,
                DefaultVoiceDetectorFactory.DynamicVoiceEndWaitPolicy.create(this.mAsrMode),
                vadTimeoutPolicyNum, 0, true);

        this.isNeededTranslate = isNeededTranslate;
        this.mTranslationMode = translationMode;

        // Translation needs PunctuationUtil's strategy state prepared before the first result;
        // onAsrSuccess prepares it again after each final long result.
        if (isNeededTranslate) {
            PunctuationUtil.initJiangLiyangStrategy();
        }
        this.isEnableAgc = isEnableAgc;

        // Created before the executors so the protocol and the Butterfly engine record into the
        // same object.
        mAsrEffectInfo = new AsrEffectInfo();

        //初始化识别器，这个可能是在线语音识别器，也可能是离线语音识别器
        if (this.mAsrStrategy == 1 || this.mAsrStrategy == 3) {
            // Online protocol and executor exist only for strategies 1 and 3; for strategy 2 both
            // stay null and the metrics that need them are skipped.
            mAsrRequestProtocol = new AsrRequestProtocol(audioSourceType, audioEncodeType,
                    deviceInfo, imeInfo, this.mAsrMode, this.mOnlineAsrAccent,
                    isNeededPunctuation, isNeededSmartFormat,
                    isNeededCandidateWords, partnerType,
                    context.getApplicationContext(), 1500, isNeededTranslate,
                    isNeededTraditionalChinese, mAsrEffectInfo);
            mVoiceTranslator = new AsrRequestExecutor(mAsrRequestProtocol, 2, mSequenceId);
        }

        if (mAsrStrategy == 2 || mAsrStrategy == 3) {
            if (mButterflyEngine == null) {

                String sModelPath = mOfflineAsrConfig.getModelPath();
                // Without a model path the engine stays null, and every offline call below is
                // skipped by its null check.
                if (!TextUtils.isEmpty(sModelPath)) {
                    mButterflyEngine = ButterflyEngine.getButterflyInstance(sModelPath);
                }
            }

            // Listener, sequence id and effect info are set on the shared engine, so they replace
            // whatever a previous manager set.
            if (mButterflyEngine != null) {
                this.mButterflyListener = mButterflyListener;
                mButterflyEngine.setButterflyListener(this.mButterflyListener);

                mButterflyEngine.setSequenceId(sequenceId);
                mButterflyEngine.setAsrEffectInfo(mAsrEffectInfo);

                // Model is loaded once per shared engine; later managers reuse the loaded model.
                if (!mButterflyEngine.isInited()) {
                    mButterflyEngine.initOfflineModel(this.mAsrMode);
                }
            }
        }

        // Without a VadConfig the type stays 2, so the LSTM path is not taken.
        int vadType = 2;//未配置VAD时的默认类型

        if (mVadConfig != null) {
            vadType = mVadConfig.getVadType();
        }

        if (vadType == 1) {//使用LSTM VAD
            String configDir = mVadConfig.getLstmVadConfig().getConfigDir();
            String dataDir = mVadConfig.getLstmVadConfig().getDataDir();

            // LSTM VAD turns AGC off regardless of the caller's setting.
            this.isEnableAgc = false;

            // Empty directories leave mLstmVad null without reporting an error.
            if (!TextUtils.isEmpty(configDir) && !TextUtils.isEmpty(dataDir)) {
                mLstmVad = new LstmVad();
                //VAD初始化
                long startTime = TimeUtil.getCurrentTimeMillis();
                long vadInitResult = mLstmVad.init(configDir, dataDir);
                long endTime = TimeUtil.getCurrentTimeMillis();
                LogUtil.log(TAG, "lstmvad init result:" + vadInitResult + " dd" + (endTime - startTime));
                // Zero or negative means init failed: the preprocess listener gets 3206 and
                // construction stops here.
                if (vadInitResult <= 0) {
                    LogUtil.loge(TAG, "vad init failed,init result:" + vadInitResult);
                    synchronized (mPreprocessListenerLock) {
                        if (mPreprocessListener != null) {
                            mPreprocessListener.onVadError(mSequenceId,
                                    3206, "vad init failed",
                                    ErrorHint.getHint(3206));
                        }
                    }
                    return;
                }

                setLstmVad();
            }
        }

        this.isNeedPunctuatorProcess = isNeedPunctuatorProcess;

        if (isNeedPunctuatorProcess) {//初始化标点处理引擎

            // Punctuator.isPunctuatorInited is static, so the model loads once per process and
            // later managers only reset it.
            if (!Punctuator.isPunctuatorInited) {
                if (puncConfig != null) {
                    String sModelPath = puncConfig.getPunctuationModelPath();
                    String languageCode = puncConfig.getLanguageCode();

                    if (!TextUtils.isEmpty(sModelPath) && !TextUtils.isEmpty(languageCode)) {

                        long value = Punctuator.getInstance().init(sModelPath, languageCode);
                        // Failure turns punctuation off for this manager rather than failing the
                        // session.
                        if (value <= 0) {
                            LogUtil.loge(TAG, "punctuator init failed,init result:" + value);
                            this.isNeedPunctuatorProcess = false;
                        } else {
                            Punctuator.isPunctuatorInited = true;
                            //重置标点处理引擎
                            Punctuator.getInstance().reset();
                        }
                    }
                }
            } else {
                //重置标点处理引擎
                Punctuator.getInstance().reset();
            }
        }
    }

    /**
     * Gives a fresh frame cache and restarts the LSTM VAD, then sets the end-of-sentence silence
     * count: 117 for online short or mixed, 88 for online long, and the engine's own value for
     * offline recognition.
     */
    private void setLstmVad() {
        mVadFrameCacheList = new ArrayList<VadFrame>();
        mLstmVad.restart();
        //设置LSTM VAD一句话结束静音帧个数
        if (mAsrStrategy == 1) {
            if (mAsrMode == 1) {
                mLstmVad.setSilenceNumForEos(LSTM_VAD_SILENCE_NUM_EOS_SHORT_ASR);
            } else if (mAsrMode == 2) {
                mLstmVad.setSilenceNumForEos(LSTM_VAD_SILENCE_NUM_EOS_LONG_ASR);
            }
        } else if (mAsrStrategy == 3) {
            mLstmVad.setSilenceNumForEos(LSTM_VAD_SILENCE_NUM_EOS_SHORT_ASR);
        }
    }

    /**
     * Appends a timestamped entry to the shared invoke log, locking on the array because entries
     * come from public calls and from callbacks on other threads.
     */
    private void setMethodInvoke(String str) {
        synchronized (mMethodInvokeArray) {
            MethodInvokeInfo methodInfo =
                    new MethodInvokeInfo(TAG, str, TimeUtil.getCurrentTimeMillis());
            if (mMethodInvokeArray != null) {
                mMethodInvokeArray.put(methodInfo);
            }
        }
    }

    /**
     * Same as the single-argument form but keeps extra detail such as error codes or result text.
     */
    private void setMethodInvoke(String str, String otherInfo) {
        synchronized (mMethodInvokeArray) {
            MethodInvokeInfo methodInfo =
                    new MethodInvokeInfo(TAG, str, TimeUtil.getCurrentTimeMillis(), otherInfo);
            if (mMethodInvokeArray != null) {
                mMethodInvokeArray.put(methodInfo);
            }
        }
    }

    /**
     * Builds a new protocol and executor for each translation, using the given timestamp token;
     * callers here pass a retry count of 1.
     */
    private void initTranslation(Context context, String token, int maxRetryCount) {
        //初始化翻译请求协议对象
        mTranslateRequestProtocol =
                new TranslateRequestProtocol.Builder(mTranslationMode, context, token, true,
                        mDeviceInfo).build();
        //初始化翻译请求执行者
        mTranslateRequestExecutor = new TranslateRequestExecutor(
                mTranslateRequestProtocol, maxRetryCount, mSequenceId);
    }

    /**
     * Runs stop when the object is collected, so an unstopped audio source is stopped.
     */
    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    /**
     * Resets per-session flags, checks the network for online recognition, announces a short
     * start, and on the first start creates the sentence executor, registers with the audio source
     * and starts the VAD thread. mStatus is not changed here; it becomes STARTED when the audio
     * source reports onSpeechBegin or onAudioFetchBegin.
     */
    @Override
    public synchronized void start() {
        LogUtil.log(TAG, "AsrTranslateManager#start(), mStatus:" + mStatus);

        isManuallyStopRecording = false;
        isVadHandlerQuit = false;
        hasReceivedFinalResult = false;
        hasVadDetectedManualEnd = false;
        hasVadDetectedSentenceEnd = false;
        agcProcessPacketIndex = 0;
        hasSentLastPacket = false;

        mVadFrameNum = 0;

        onSpeechBeginTime = 0;

        vadHasFirstDetected = false;
        hasReportedBeginWaitTimeout = false;
        isOnLongAsrSilent = false;

        // Reference point for the start-cost metric computed in release.
        startTime = TimeUtil.getCurrentTimeMillis();

        // Network check applies only to online strategy 1 with a source other than type 2; the
        // error goes to the short or long listener by mode, and nothing is started.
        if (mAudioSourceType != 2) {
            if (mAsrStrategy == 1) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    if (mAsrMode == 1) {
                        synchronized (mShortAsrListenerLock) {
                            if (mShortAsrListener != null) {
                                mShortAsrListener
                                        .onShortAsrError(mSequenceId, 1000,
                                                "网络不可用",
                                                ErrorHint.getHint(1000));
                            }
                        }
                    } else {
                        synchronized (mLongAsrListenerLock) {
                            if (mLongAsrListener != null) {
                                mLongAsrListener.
                                        onLongAsrError(mSequenceId, 1000,
                                                "网络不可用",
                                                ErrorHint.getHint(1000));
                            }
                        }
                    }
                    return;
                }
            }
        }

        // Already running: the flag resets above still apply but nothing else is restarted.
        if (mStatus == STATUS_STARTED) {

            return;
        }
        // UNINITED means no session has run, so the one-time setup below is needed; any other
        // state only resumes the audio source.
        boolean firstStart = mStatus == STATUS_UNINITED;
        LogUtil.log(TAG, "AsrTranslateManager # start()," + "firstStart:" + firstStart);

        if (mAsrStrategy == 1 || mAsrStrategy == 3) {
            if (mAsrMode == 1) {

                // Start time is 0 when there is no online protocol.
                long requestStartTime = 0;
                if (mAsrRequestProtocol != null) {
                    requestStartTime = mAsrRequestProtocol.getStartTime();
                }

                synchronized (mShortAsrListenerLock) {
                    if (mShortAsrListener != null) {
                        mShortAsrListener.onShortAsrStart(mSequenceId, requestStartTime);
                    }
                }
            }
        }

        // AGC is used only for online short recognition; initAgc also resets the AGC buffer and
        // decision flags.
        if (mAsrStrategy == 1 && mAsrMode == 1) {

            if (isEnableAgc) {
                initAgc();
            }
        }

        // 创建或保存句子处理对象
        if (firstStart) {
            // Online and mixed strategies wrap the network executor; offline strategy wraps the
            // Butterfly engine.
            if (mAsrStrategy == 1 || mAsrStrategy == 3) {
                if (mSentencesAsrExecutor == null) {
                    mSentencesAsrExecutor = new SentencesAsrExecutor(mVoiceTranslator, mAsrStrategy, mAudioEncodeType);
                }
            } else if (mAsrStrategy == 2) {
                if (mSentencesAsrExecutor == null) {
                    mSentencesAsrExecutor = new SentencesAsrExecutor(mButterflyEngine, mAsrStrategy);
                }
            }

            // Listener is registered before the source starts so the first packet is not missed; a
            // resume calls start(false).
            if (mAudioSourceType == 0 || mAudioSourceType == 1) {
                mAudioSourceManager.addAudioSourceListener(this);
                mAudioSourceManager.start(true);
            }

            // Thread must be started before its looper is read; the handler uses the thread both
            // as looper owner and as message callback.
            mPreProcessThread = new AsrPreProcessThread(this);
            mPreProcessThread.start();
            mVadHandler = new Handler(mPreProcessThread.getLooper(), mPreProcessThread);
        } else {
            if (mAudioSourceType == 0 || mAudioSourceType == 1) {
                mAudioSourceManager.start(false);
            }
        }

        // Offline engine is restarted on every start, including resumes.
        if (mAsrStrategy == 2 || mAsrStrategy == 3) {
            if (mButterflyEngine != null) {
                mButterflyEngine.start();
            }
        }

        setMethodInvoke("start", "AsrStrategy=" + mAsrStrategy + "&AsrMode=" + mAsrMode + "&AsrAccent="
                + mOnlineAsrAccent + "&isTranslate=" + isNeededTranslate);
    }

    /**
     * Moves only STARTED to PAUSED; the audio source is paused only when that transition happened.
     */
    @Override
    public synchronized void pause() {
        boolean pause = false;
        synchronized (mStatusLock) {
            if (mStatus == STATUS_STARTED) {
                pause = true;
                mStatus = STATUS_PAUSED;
            }
        }

        if (pause && (mAudioSourceType == 0 || mAudioSourceType == 1)) {
            mAudioSourceManager.pause();
        }

        setMethodInvoke("pause");

    }

    /**
     * Does nothing once the source has reported its end (DEAD); otherwise stops the audio source
     * and drops the pre-AGC buffer. mStatus is left for the end callbacks to set.
     */
    @Override
    public synchronized void stop() {
        synchronized (mStatusLock) {
            if (mStatus == STATUS_DEAD) {
                return;
            }
            if (mAudioSourceType == 0 || mAudioSourceType == 1) {
                mAudioSourceManager.stop();
            }

            // agc缓冲区不空，则reset
            if (mFirstAgcPackBuffer != null) {
                mFirstAgcPackBuffer = null;
            }

            setMethodInvoke("stop");

        }
    }

    /**
     * Tears down in order: stop audio, unregister, quit the VAD thread so no more data is
     * processed, shut down executors, drop listeners, mark RELEASED, compute metrics, then send
     * the completion callbacks carrying those metrics and the invoke log.
     */
    @Override
    public synchronized void release() {

        stop();
        if ((mAudioSourceType == 0 || mAudioSourceType == 1) && mAudioSourceManager != null) {
            mAudioSourceManager.removeAudioSourceListener(this);
        }

        // Quitting the VAD thread before shutting the executor keeps new frames from being
        // submitted to it.
        quitVadThread();

        if (mSentencesAsrExecutor != null) {
            mSentencesAsrExecutor.shutDown();
        }

        mThreadPool.shutdown();

        //录音线程关闭时将引用置空
        if (mAudioRecordListener != null) {
            mAudioRecordListener = null;
        }

        synchronized (mPreprocessListenerLock) {
            //预处理引擎关闭时将引用置空
            if (mPreprocessListener != null) {
                mPreprocessListener = null;
            }
        }

        if (LogUtil.isDebug()) {
            LogUtil.saveLogToDb();
        }

        // After this, opusEncode returns null and onSpeechNewData drops any late packets.
        synchronized (mStatusLock) {
            mStatus = STATUS_RELEASED;
        }

        // Online metrics are computed only when translation is off; offline strategy 2 has no
        // protocol, so the success rate is skipped.
        if (mAsrStrategy == 1 || mAsrStrategy == 3) {

            if (!isNeededTranslate) {
                startCostTime();
                asrFirstAvailableResponseCostTime();
                asrLastResponseCostTime();
                asrRequestSuccessRate();
            }
        } else if (mAsrStrategy == 2) {
            startCostTime();
            asrFirstAvailableResponseCostTime();
            asrLastResponseCostTime();
        }

        // Completion is reported once, after which the listener reference is cleared so later
        // replies are ignored.
        synchronized (mShortAsrListenerLock) {
            if (mShortAsrListener != null) {
                mShortAsrListener.onShortAsrComplete(mSequenceId, getMethodInvokeLog(), mAsrEffectInfo);
                //语音识别关闭时将引用置空
                mShortAsrListener = null;
            }
        }

        synchronized (mLongAsrListenerLock) {
            if (mLongAsrListener != null) {
                mLongAsrListener.onLongAsrComplete(mSequenceId, getMethodInvokeLog(), mAsrEffectInfo);
                //语音识别关闭时将引用置空
                mLongAsrListener = null;
            }
        }

        // Offline completion goes to the Butterfly listener only for strategy 2.
        if (mAsrStrategy == 2 && mButterflyListener != null) {
            mButterflyListener.onButterflyComplete(mSequenceId, mAsrEffectInfo);
        }

        // Removes the listener from the shared engine so the next manager's callbacks are not
        // mixed with this one.
        if (mAsrStrategy == 2 || mAsrStrategy == 3) {
            if (mButterflyEngine != null) {
                mButterflyEngine.removeButterflyListener();
            }
        }

        LogUtil.log(TAG, "release(), 时间：" + TimeUtil.getCurrentTimeMillis());

        setMethodInvoke("release");

    }

    /**
     * Start cost is begin time minus start time, for example 1250 - 1000 = 250 ms; it is stored
     * only when both are set and the difference is positive.
     */
    private void startCostTime() {
        if (onSpeechBeginTime > 0 && startTime > 0) {
            long startCostTime = onSpeechBeginTime - startTime;
            if (startCostTime > 0 && mAsrEffectInfo != null) {
                mAsrEffectInfo.setStartCostTime(startCostTime);
                LogUtil.log(TAG, "startCostTime:" + startCostTime);
            }
        }
    }

    /**
     * First-result latency is first response time minus first request time, for example 5400 -
     * 5000 = 400; an unset value (-1 or 0) skips the calculation.
     */
    private void asrFirstAvailableResponseCostTime() {
        if (mAsrEffectInfo != null) {
            long requestTime = mAsrEffectInfo.getFirstAvailableRequestTime();
            long firstAvailableResponseTime = mAsrEffectInfo.getFirstAvailableResponseTime();

            LogUtil.log(TAG, "asrFirstAvailableResponseCostTime,firstAvailableRequestTime:" + requestTime + " firstAvailableResponseTime:" + firstAvailableResponseTime);


            if (requestTime > 0 && firstAvailableResponseTime > 0) {
                long firstAvailableResponseCostTime = firstAvailableResponseTime - requestTime;
                if (firstAvailableResponseCostTime > 0) {
                    mAsrEffectInfo.setFirstAvailableResponseCostTime(firstAvailableResponseCostTime);
                }
                LogUtil.log(TAG, "asrFirstAvailableResponseCostTime,firstAvailableResponseCostTime:" + firstAvailableResponseCostTime);
            }
        }
    }


    /**
     * Final-result latency is last response time minus last request time; only positive
     * differences are stored.
     */
    private void asrLastResponseCostTime() {
        if (mAsrEffectInfo != null) {
            long requestTime = mAsrEffectInfo.getLastRequestTime();
            long responseTime = mAsrEffectInfo.getLastResponseTime();

            LogUtil.log(TAG, "asrLastResponseCostTime,lastRequestTime:" + requestTime + " lastResponseTime:" + responseTime);

            if (requestTime > 0 && responseTime > 0) {
                long lastResponseCostTime = responseTime - requestTime;
                if (lastResponseCostTime > 0) {
                    mAsrEffectInfo.setLastResponseCostTime(lastResponseCostTime);
                }
                LogUtil.log(TAG, "asrLastResponseCostTime,lastResponseCostTime:" + lastResponseCostTime);
            }
        }
    }


    /**
     * Success rate is successful responses over requests through MathUtil.divide, for example 9 of
     * 10 gives 0.9; it is stored only when it lies in (0, 1].
     */
    private void asrRequestSuccessRate() {
        if (mAsrRequestProtocol != null && mAsrEffectInfo != null) {
            long responseSuccessNum = mAsrRequestProtocol.getResponseSuccessNum();
            long requestNum = mAsrRequestProtocol.getRequestNum();

            if (responseSuccessNum > 0 && requestNum > 0) {
                double requestSuccessRate = MathUtil.divide(responseSuccessNum, requestNum);

                if (requestSuccessRate > 0 && requestSuccessRate <= 1) {
                    mAsrEffectInfo.setRequestSuccessRate(requestSuccessRate);
                }

                LogUtil.log(TAG, "asrRequestSuccessRate:" + requestSuccessRate);

            }

            LogUtil.log(TAG, "asrRequestSuccessRate,responseSuccessNum:" + responseSuccessNum + " requestTotalNum:" + requestNum);

        }

    }


    /**
     * Destroys the shared offline model, affecting every manager that uses the same engine.
     */
    public synchronized void destroyButterflyModel() {
        if (mAsrStrategy == 2 || mAsrStrategy == 3) {
            ButterflyEngine.destroyButterfly();
            LogUtil.log(TAG, "destroyButterflyModel()");
            setMethodInvoke("destroyButterflyModel");

        }
    }

    /**
     * Frees the audio source itself, which stop only halts.
     */
    public synchronized void releaseAudioRecord() {
        if (mAudioSourceManager != null) {
            mAudioSourceManager.release();
            setMethodInvoke("releaseAudioRecord");
        }
    }

    /**
     * Marks the session running and records the begin time that the wait-time and all-zero checks
     * measure from.
     */
    @Override
    public void onSpeechBegin(IAudioSource audioSource) {
        LogUtil.log(TAG, "onSpeechBegin，mStatus = STATUS_STARTED");
        synchronized (mStatusLock) {
            mStatus = STATUS_STARTED;

            onSpeechBeginTime = TimeUtil.getCurrentTimeMillis();
            setMethodInvoke("onSpeechBegin");
        }
    }

    /**
     * Marks the session dead so onSpeechNewData drops further data. For online long LSTM
     * recognition where speech was seen and the last frame type is not an available frame, the
     * long listener is told the session ended in silence.
     */
    @Override
    public void onSpeechEnd(IAudioSource audioSource, int errorCode, Exception exception
            , long dataOffset) {
        LogUtil.log(TAG, "录音结束完成回调，mStatus = STATUS_DEAD");
        synchronized (mStatusLock) {
            mStatus = STATUS_DEAD;
            setMethodInvoke("onSpeechEnd");
        }

        if (GeneralSetting.isTestAndCompare) {
            if (mAudioRecordListener != null) {
                mAudioRecordListener.onAudioRecordStop(mSequenceId);
            }
        }

        if (mAsrStrategy == 1) {
            if (mAsrMode == 2) {
                if (mVadConfig != null && (mVadConfig.getVadType() == 1) && vadHasFirstDetected && !VadFrame.isFrameAvailable(mCurrentVadType)) {
                    synchronized (mLongAsrListenerLock) {
                        if (mLongAsrListener != null) {
                            mLongAsrListener.onLongAsrSilent(mSequenceId);
                            isOnLongAsrSilent = true;
                        }
                    }
                    setMethodInvoke("onLongAsrSilent");
                }
            }
        }
    }

    /**
     * Forwards the audio error with its hint; the log entry is written only when a listener
     * exists.
     */
    @Override
    public void onAudioError(final int errorCode, String message) {
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordError(mSequenceId, errorCode, message,
                    ErrorHint.getHint(errorCode));
            setMethodInvoke("onAudioRecordError", "errorCode=" + errorCode + "&errorMessage=" + message);
        }
    }

    /**
     * Main entry for AudioSourceManager packets: drops data after end or release, marks a manual
     * stop on flag 1, checks for all-zero audio, reports level, then routes by strategy and mode
     * to the VAD thread.
     */
    @Override
    public void onSpeechNewData(IAudioSource audioSource, Object data, long sequence,
                                long offsetSample, int vadSilenceLength) {
        if (mStatus == STATUS_DEAD || mStatus == STATUS_RELEASED) {
            return;
        }

        // Source delivers short[] PCM in the Object parameter.
        short[] audioData = (short[]) data;

        // Flag 1 from the source marks the last packet of a manual stop.
        if (vadSilenceLength == 1) {
            isManuallyStopRecording = true;
            LogUtil.log(TAG, "isManuallyStopRecording:" + isManuallyStopRecording);
        }

        // A null packet is treated as length 0.
        int len = audioData != null ? audioData.length : 0;
        LogUtil.log(TAG, "onSpeechNewData,audioDataLength:" + len + " packIndex:" + sequence + " sampleIndex:" + offsetSample +
                " flag:" + vadSilenceLength);

        checkAllAudioZero(audioData, len);

        //录音中当前声音的大小
        AudioRecordListener audioRecordListener = mAudioRecordListener;
        // Local copy of the volatile listener so release cannot null it between the two calls.
        if (audioRecordListener != null) {
            audioRecordListener.onAudioDataReceived(mSequenceId, audioData);
            audioRecordListener.onVoiceDecibelChanged(mSequenceId, WavUtil.getVoiceDecibel(audioData));
        }

        if (mAsrStrategy == 1) {
            if (mAsrMode == 1) {
                // agcProcess returns null while it is still buffering or after an AGC error; on
                // the final packet the raw packet is sent if the AGC decision was made, otherwise
                // the whole buffered audio, so the end flag still reaches the VAD thread.
                if (isEnableAgc) {//开启AGC功能
                    short[] agcAudioData = agcProcess((int) sequence, audioData);
                    // 说明agc处理成功，并且结果取出来了
                    if (agcAudioData != null) {
                        //AGC处理后的包索引
                        agcProcessPacketIndex++;
                        sendRawDataToVadThread(agcAudioData, vadSilenceLength, agcProcessPacketIndex);
                    } else if (vadSilenceLength == 1) {
                        agcProcessPacketIndex++;
                        sendRawDataToVadThread(mCheckUseAgc ? audioData : mFirstAgcPackBuffer, vadSilenceLength, agcProcessPacketIndex);
                    }
                } else {//没有开启AGC功能

                    // With LSTM VAD and no AGC, a 3-second wait without detected speech is
                    // reported as 3201.
                    if (mVadConfig != null && mVadConfig.getVadType() == 1) {
                        checkMaxBeginWaitTime();
                    }

                    sendRawDataToVadThread(audioData, vadSilenceLength, (int) sequence);
                }
            } else {
                sendRawDataToVadThread(audioData, vadSilenceLength, (int) sequence);
            }
        } else if (mAsrStrategy == 2) {
            // Offline long mode: after a manual stop, if VAD reported a sentence end without the
            // manual-end bit, a one-sample segment with both end flags is sent to the offline
            // executor.
            if (mAsrMode == 2) {
                if (isManuallyStopRecording && hasVadDetectedSentenceEnd && !hasVadDetectedManualEnd) {
                    short[] arr = {0};
                    if (mSentencesAsrExecutor != null) {
                        mSentencesAsrExecutor.offLineAsr(arr, 1, true, true);
                    }
                }
                sendRawDataToVadThread(audioData, vadSilenceLength, (int) sequence);
            } else {
                sendRawDataToVadThread(audioData, vadSilenceLength, (int) sequence);
            }
        } else if (mAsrStrategy == 3) {

            // Mixed short mode with LSTM VAD uses the same begin-wait check as online short mode.
            if (mVadConfig != null && mVadConfig.getVadType() == 1 && mAsrMode == 1) {
                checkMaxBeginWaitTime();
            }

            sendRawDataToVadThread(audioData, vadSilenceLength, (int) sequence);
        }
    }

    /**
     * Reports 3201 once per session when no speech has been detected 3000 ms after the begin time,
     * for example begin 10000 and now 13000; hasReportedBeginWaitTimeout keeps it to one report.
     */
    private void checkMaxBeginWaitTime() {
        if (!vadHasFirstDetected) {
            long waitTime = System.currentTimeMillis() - onSpeechBeginTime;
            if (waitTime >= 3000 && !vadHasFirstDetected && !hasReportedBeginWaitTimeout) {
                hasReportedBeginWaitTimeout = true;
                synchronized (mShortAsrListenerLock) {
                    if (mShortAsrListener != null) {
                        mShortAsrListener.onShortAsrError(mSequenceId, 3201, "未检测到有效语音", ErrorHint.getHint(3201));
                    }
                }
                setMethodInvoke("onShortAsrError", "errorCode=3201&errorMsg=vad speech timeout");
            }
        }

    }


    /**
     * During the first mCheckAudioTime ms after begin, scans packets until a non-zero sample
     * clears the flag; for packets arriving after that window while the flag is still set, error
     * 2012 is reported to the record listener.
     */
    private void checkAllAudioZero(short[] audioData, int len) {

        if (mCheckAudioTime > 0) {//该功能开关没有被关闭
            long audioRecordTime = TimeUtil.getCurrentTimeMillis() - onSpeechBeginTime;
            if (audioRecordTime <= mCheckAudioTime) {
                if (isAudioAllZero) {
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            if (audioData[i] != 0) {
                                isAudioAllZero = false;
                                break;
                            }
                        }
                    }
                }
            } else {//超过检查时间
                if (isAudioAllZero) {
                    if (mAudioRecordListener != null) {
                        mAudioRecordListener.onAudioRecordError(mSequenceId,
                                2012,
                                "read data all zero before 500 milli secs",
                                "音频读取无效");
                    }
                }

            }
        }
    }

    /**
     * VAD判决结果接收
     *
     * @param vadAudioData    VAD输出的音频数据
     * @param vadFrameRawSize 状态标记位：1 句首，2 句尾，4 手动结束
     */
    @Override
    public void onNewVoiceDetected(short[] vadAudioData, int vadFrameRawSize, long startIndex,
                                   long endIndex
            , Object info) {
        // 判断VAD结果是否是句首
        boolean sentenceBegin = (vadFrameRawSize & 1) != 0;
        // 判断VAD结果是否是句尾
        boolean sentenceEnd = (vadFrameRawSize & 2) != 0;
        // 判断VAD结果是否包含手动结束标志
        boolean manualEnd = (vadFrameRawSize & 4) != 0;

        // Flags are bits: 1 sentence begin, 2 sentence end, 4 manual end, so 6 means end plus
        // manual end. The end flags are kept for the offline closing-segment check in the data
        // callbacks.
        hasVadDetectedManualEnd = manualEnd;
        hasVadDetectedSentenceEnd = sentenceEnd;
        int length = vadAudioData != null ? vadAudioData.length : 0;
        LogUtil.log(TAG, "data.length:" + length + " flag:" + vadFrameRawSize + " sentenceBegin:" +
                sentenceBegin + " sentenceEnd:" + sentenceEnd +
                " manualEnd:" + manualEnd + " sessionBeginSampleOffset：" + startIndex
                + " sessionEndSampleOffset：" + endIndex);

        // Preprocess listener receives the detected speech audio before it is encoded.
        synchronized (mPreprocessListenerLock) {
            if (vadAudioData != null && mPreprocessListener != null) {
                mPreprocessListener.onVadAudioGenerate(vadAudioData);
            }
        }

        // Online Speex: the whole segment is encoded in one call. In short mode the VAD thread is
        // stopped at sentence end before submitting, so no more raw audio is processed; long mode
        // submits and then announces a new sentence.
        if (mAsrStrategy == 1) {
            if (mAudioEncodeType == 0) {
                byte[] encodeVadAudioData = mSpeexEncoder.encode(vadAudioData);
                if (mAsrMode == 1) {

                    if (sentenceEnd) {
                        quitVadThread();
                    }

                    if (mSentencesAsrExecutor != null) {
                        mSentencesAsrExecutor.asr(this, encodeVadAudioData,
                                encodeVadAudioData != null ? encodeVadAudioData.length : 0, sentenceBegin, sentenceEnd, manualEnd);
                    }
                } else {
                    if (mSentencesAsrExecutor != null) {
                        mSentencesAsrExecutor.asr(this, encodeVadAudioData
                                , encodeVadAudioData != null ? encodeVadAudioData.length : 0,
                                sentenceBegin, sentenceEnd, manualEnd);
                    }

                    if (sentenceBegin) {
                        onLongAsrStart();
                    }
                }
            } else if (mAudioEncodeType == 1) {

                // Online Opus short: a sentence-end segment is cut into 320-sample frames, each
                // encoded and merged into one request. For example 1000 samples give 3 frames (960
                // samples) and the 40-sample tail is not included.
                if (mAsrMode == 1) {
                    if (sentenceEnd) {

                        quitVadThread();

                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            ArrayList<byte[]> encodeChunkList = new ArrayList<>(opusEncodeCount);
                            short[] shortChunk = new short[frameLen];
                            for (int i = 0; i < opusEncodeCount; i++) {
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                encodeChunkList.add(encodeBytes);
                            }
                            opusData = ShortByteUtil.byteMergerAll(encodeChunkList);
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        } else if (opusEncodeCount == 0) {
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        }
                    } else {
                        // Mid-sentence segments are sent as one request per 320-sample frame, each
                        // carrying the same flags.
                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            short[] shortChunk = new short[frameLen];
                            for (int i = 0; i < opusEncodeCount; i++) {
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                opusData = encodeBytes;
                                if (mSentencesAsrExecutor != null) {
                                    mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                                }
                            }
                        }
                    }
                } else if (mAsrMode == 2) {
                    if (sentenceEnd) {
                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            ArrayList<byte[]> encodeChunkList = new ArrayList<>(opusEncodeCount);
                            short[] shortChunk = new short[frameLen];
                            for (int i = 0; i < opusEncodeCount; i++) {
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                encodeChunkList.add(encodeBytes);
                            }
                            opusData = ShortByteUtil.byteMergerAll(encodeChunkList);
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        } else if (opusEncodeCount == 0) {
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        }
                    } else {
                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            short[] shortChunk = new short[frameLen];
                            for (int i = 0; i < opusEncodeCount; i++) {
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                opusData = encodeBytes;
                                if (mSentencesAsrExecutor != null) {
                                    mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                                }
                            }
                        }
                    }

                    if (sentenceBegin) {
                        onLongAsrStart();
                    }
                }

            }
        } else if (mAsrStrategy == 2) {
            // Offline strategy: short mode feeds the Butterfly engine directly with the end flag;
            // long mode goes through the offline sentence executor.
            int len = vadAudioData != null ? vadAudioData.length : 0;

            if (mAsrMode == 1) {
                LogUtil.log(TAG, "mAsrMode == SogouAsrTranslateEngine.ASR_MODE_SHORT");

                if (sentenceEnd) {
                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, true);
                    }
                } else {
                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, false);
                    }
                }
            } else if (mAsrMode == 2) {

                LogUtil.log(TAG, "mAsrMode==SogouAsrTranslateEngine.ASR_MODE_LONG");
                if (mSentencesAsrExecutor != null) {
                    mSentencesAsrExecutor.offLineAsr(vadAudioData, length, sentenceEnd, manualEnd);
                }
            }
        } else if (mAsrStrategy == 3) {//混合识别（离线+在线）
            // Mixed strategy: online requests are sent only while the network is available, while
            // the offline engine always gets the raw PCM, so offline output is still produced
            // without a network.
            int len = vadAudioData != null ? vadAudioData.length : 0;

            if (mAudioEncodeType == 0) {
                byte[] encodeVadAudioData = mSpeexEncoder.encode(vadAudioData);
                if (sentenceEnd) {

                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        if (mSentencesAsrExecutor != null) {
                            mSentencesAsrExecutor.asr(this, encodeVadAudioData,
                                    encodeVadAudioData!=null?encodeVadAudioData.length:0,
                                    sentenceBegin, sentenceEnd, manualEnd);
                        }
                    }

                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, true);
                    }
                } else {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        if (mSentencesAsrExecutor != null) {
                            mSentencesAsrExecutor.asr(this, encodeVadAudioData,
                                    encodeVadAudioData!=null?encodeVadAudioData.length:0,
                                    sentenceBegin, sentenceEnd, manualEnd);
                        }
                    }

                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, false);
                    }
                }
            } else if (mAudioEncodeType == 1) {

                if (sentenceEnd) {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        // Same 320-sample Opus packing as the online short path: one merged
                        // request at sentence end.
                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            ArrayList<byte[]> encodeChunkList = new ArrayList<>(opusEncodeCount);
                            for (int i = 0; i < opusEncodeCount; i++) {
                                short[] shortChunk = new short[frameLen];
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                encodeChunkList.add(encodeBytes);
                            }
                            opusData = ShortByteUtil.byteMergerAll(encodeChunkList);
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        } else if (opusEncodeCount == 0) {
                            if (mSentencesAsrExecutor != null) {
                                mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                            }
                        }
                    }

                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, true);
                    }
                } else {
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        // Mid-sentence mixed Opus frames are sent one request per frame.
                        int vadAudioDataLen = length;
                        int frameLen = 320;
                        int opusEncodeCount = vadAudioDataLen / frameLen;
                        byte[] opusData = null;
                        if (opusEncodeCount > 0) {
                            for (int i = 0; i < opusEncodeCount; i++) {
                                short[] shortChunk = new short[frameLen];
                                System.arraycopy(vadAudioData, i * frameLen, shortChunk, 0,
                                        frameLen);
                                byte[] encodeBytes = getOpusEncodeBytes(shortChunk);
                                opusData = encodeBytes;
                                if (mSentencesAsrExecutor != null) {
                                    mSentencesAsrExecutor.opusAsr(mAsrMode, this, opusData, sentenceBegin, sentenceEnd, manualEnd);
                                }
                            }
                        }
                    }

                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(vadAudioData, len, false);
                    }
                }
            }
        }
    }


    /**
     * Returns null after release or when no Opus encoder exists, so callers may pass null data to
     * the executor.
     */
    private byte[] opusEncode(short[] shortChunk, int frameLen) {
        byte[] encodeBytes = null;
        if (mStatus != STATUS_RELEASED) {
            if (mOpusUtil != null) {
                encodeBytes = mOpusUtil.getOpusEncodeBytes(shortChunk, frameLen);
            }
        }
        return encodeBytes;
    }

    /**
     * Long start carries the protocol start time (0 without a protocol) and the current time.
     */
    private void onLongAsrStart() {
        long sequence = 0;
        if (mAsrRequestProtocol != null) {
            sequence = mAsrRequestProtocol.getStartTime();
        }
        synchronized (mLongAsrListenerLock) {
            if (mLongAsrListener != null) {
                mLongAsrListener
                        .onLongAsrStart(mSequenceId, sequence, TimeUtil.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Silence with no detected voice is reported to the long listener and marks the session silent
     * for cacheVadFrame.
     */
    @Override
    public synchronized void onNoVoiceDetected(boolean lengthLeak, Object info) {
        synchronized (mLongAsrListenerLock) {
            if (mLongAsrListener != null) {
                mLongAsrListener.onLongAsrSilent(mSequenceId);
                isOnLongAsrSilent = true;
            }
        }
        setMethodInvoke("onLongAsrSilent");

    }

    /**
     * Forwards VAD errors with the detector's own hint text.
     */
    @Override
    public void onVadError(String errorHint, int errorCode, String message, final Exception
            exception, Object info) {
        synchronized (mPreprocessListenerLock) {
            if (mPreprocessListener != null) {
                mPreprocessListener.onVadError(mSequenceId, errorCode, message, errorHint);
            }
        }
        setMethodInvoke("onVadError", "errorCode=" + errorCode + "&errorMsg=" + message);
    }

    /**
     * Parses a recognition reply and reports it; always returns true. Long mode reads the JSON
     * directly; short mode uses JsonUtil, with a candidates attempt first when candidate words are
     * wanted.
     */
    @Override
    public boolean onAsrSuccess(VoiceSentence voiceSentence, int responseCode, String responseContent) {

        if (mAsrMode == 2) {//长时语音识别结果解析

            try {

                // Long reply carries a token, and result[0] holds b_frame, e_frame, type, the vs
                // text alternatives and optional gop data.
                JSONObject obj = new JSONObject(responseContent);

                long token = obj.getLong("token");

                // Only the first entry of the result array is read.
                JSONArray resultArray = obj.getJSONArray("result");

                int type = 0;
                int bFrame = 0;
                int eFrame = 0;
                String result = "";

                JSONArray wbestArray = null;//候选词
                ArrayList<String> mBoostedWordList = null;

                if (resultArray != null && resultArray.length() > 0) {
                    JSONObject resultObj = resultArray.getJSONObject(0);
                    if (resultObj != null) {
                        bFrame = resultObj.getInt("b_frame");
                        eFrame = resultObj.getInt("e_frame");
                        type = resultObj.getInt("type");

                        JSONArray vsArray = resultObj.getJSONArray("vs");
                        if (vsArray != null && vsArray.length() > 0) {

                            // Stops at the first non-empty s; wbest is read from each element
                            // visited, so the last one visited with wbest is kept.
                            for (int i = 0; i < vsArray.length(); i++) {
                                JSONObject vsObj = vsArray.getJSONObject(i);
                                if (vsObj != null) {

                                    if (isNeededCandidateWords && type == 1 && vsObj.has("wbest")) {
                                        wbestArray = vsObj.getJSONArray("wbest");
                                    }

                                    result = vsObj.getString("s");
                                    if (!TextUtils.isEmpty(result)) {
                                        break;
                                    }
                                }
                            }
                        }

                        // Collects words marked boosted from gop.boosted_words_info; the list
                        // stays null when the data is absent or empty.
                        if (resultObj.has("gop")) {
                            JSONObject gopJsonObj = resultObj.getJSONObject("gop");
                            if (gopJsonObj != null) {
                                if (gopJsonObj.has("boosted_words_info")) {
                                    JSONArray gopArray = gopJsonObj.optJSONArray("boosted_words_info");

                                    if (gopArray != null && gopArray.length() > 0) {
                                        mBoostedWordList = new ArrayList<>();
                                        for (int i = 0; i < gopArray.length(); i++) {
                                            JSONObject obj1 = gopArray.optJSONObject(i);
                                            if (obj1 != null) {
                                                boolean boosted = obj1.getBoolean("boosted");
                                                if (boosted) {
                                                    String word = obj1.optString("word");
                                                    if (!TextUtils.isEmpty(word)) {
                                                        mBoostedWordList.add(word);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                String translateAsrResult = "";

                // Records the first-result time only for non-empty text, via the -1 sentinel
                // check.
                setFirstAvailableResponseTime(result);

                LogUtil.log(TAG, "长时reply,type:" + type + " result:" + result);
                // Type 0 is a partial: nothing is delivered for empty text or a sentence-end
                // segment. Start offset is token + b_frame * 160, for example 1000 + 50 * 160 =
                // 9000.
                if (type == 0) {
                    if (TextUtils.isEmpty(result) || voiceSentence.isSentenceEnd()) {
                        if (mLongAsrListener != null) {
                            voiceSentence.isManualEnd();
                        }
                    } else {
                        synchronized (mLongAsrListenerLock) {
                            if (mLongAsrListener != null) {

                                // Punctuation replaces the text only when the punctuator returns
                                // non-empty output.
                                if (isNeedPunctuatorProcess) {
                                    ProcessPuncBean object = new ProcessPuncBean();
                                    object.setSrcText(result);
                                    Punctuator.getInstance().processPunctuationInText(object);
                                    String convertText = object.getConvertText();
                                    LogUtil.log(TAG, "标点处理前：" + result + " 标点处理后：" + convertText);
                                    if (!TextUtils.isEmpty(convertText)) {
                                        result = convertText;
                                    }
                                }

                                mLongAsrListener.onLongAsrPartialResult(mSequenceId, result, token
                                        , token + bFrame * 160
                                        , voiceSentence.getPartSeq(), mBoostedWordList);
                            }
                        }
                    }

                } else {

                    // Any non-zero type is a final result, delivered with start and end offsets,
                    // for example e_frame 120 gives token + 19200.
                    if (!TextUtils.isEmpty(result)) {

                        if (isNeedPunctuatorProcess) {
                            ProcessPuncBean object = new ProcessPuncBean();
                            object.setSrcText(result);
                            Punctuator.getInstance().processPunctuationInText(object);
                            String convertText = object.getConvertText();
                            LogUtil.log(TAG, "标点处理前：" + result + " 标点处理后：" + convertText);
                            if (!TextUtils.isEmpty(convertText)) {
                                result = convertText;
                            }
                        }

                        synchronized (mLongAsrListenerLock) {
                            if (mLongAsrListener != null) {
                                setLastResponseTime();
                                setMethodInvoke("onLongAsrResult", "result=" + result);
                                mLongAsrListener
                                        .onLongAsrResult(mSequenceId, result, wbestArray, token
                                                , token + bFrame * 160, token +
                                                        eFrame * 160,
                                                voiceSentence.isManualEnd(), mBoostedWordList);
                            }
                        }

                    } else {
                        // Empty final text is delivered only on a manual end, as an empty result
                        // with manual end true.
                        synchronized (mLongAsrListenerLock) {
                            if (mLongAsrListener != null && voiceSentence.isManualEnd()) {
                                setLastResponseTime();
                                setMethodInvoke("onLongAsrResult");
                                mLongAsrListener.onLongAsrResult(mSequenceId, "", null, token,
                                        token + bFrame * 160, token + eFrame * 160, true, null);
                            }
                        }
                    }

                }

                // Type 1 text is prepared as final and PunctuationUtil's strategy is prepared
                // again for the next sentence; type 0 is prepared as partial. Any other type
                // leaves the text empty, so no translation is sent.
                if (isNeededTranslate) {//需要翻译
                    if (type == 1) {
                        translateAsrResult = PunctuationUtil.getTransTextFromAsrResult(result, true);
                        PunctuationUtil.initJiangLiyangStrategy();
                    }
                    if (type == 0) {
                        translateAsrResult = PunctuationUtil.getTransTextFromAsrResult(result, false);
                    }

                    if (translateAsrResult.length() > 0) {
                        //进行翻译
                        String token1 = String.valueOf(System.currentTimeMillis());
                        initTranslation(mContext, token1, 1);

                        // Translation runs on the pool; once release has shut the pool down, no
                        // task is submitted.
                        if (!mThreadPool.isShutdown()) {
                            mThreadPool.execute(new TranslateRequestTask(this, type, translateAsrResult,
                                    token, voiceSentence));
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.loge(TAG, "JSONException:" + e.getMessage());
                synchronized (mLongAsrListenerLock) {
                    if (mLongAsrListener != null) {
                        int errorCode = 9000;
                        mLongAsrListener
                                .onLongAsrError(mSequenceId, errorCode, "JSONException in long asr",
                                        ErrorHint.getHint(errorCode));
                    }
                }
                setMethodInvoke("onLongAsrError", "errorCode=9000&errorMsg=JSONException in long asr");
            } catch (Exception exception) {
                exception.printStackTrace();
                synchronized (mLongAsrListenerLock) {
                    if (mLongAsrListener != null) {
                        int errorCode = 1009;
                        mLongAsrListener
                                .onLongAsrError(mSequenceId, errorCode, "network exception in long " +
                                        "asr", ErrorHint.getHint(errorCode));
                    }
                }
                setMethodInvoke("onLongAsrError", "errorCode=1009&errorMsg=" + exception.getMessage());
            }
        } else {//短时语音识别结果解析
            // Status 1 is a partial, forwarded only until a final has arrived; status 2 is final
            // and records the last response time; any other status is reported as 8001, including
            // 0 on this path.
            if (isNeededCandidateWords) {
                ShortAsrCandidates resultWithCandidates = null;
                try {
                    resultWithCandidates =
                            (ShortAsrCandidates) JsonUtil.getShortAsrResponse(responseContent,
                                    true, isNeedPunctuatorProcess);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.loge(TAG, "Exception:" + e.getMessage());
                }

                // A null result means the candidates parse failed, and the reply is parsed again
                // without candidates below.
                if (resultWithCandidates != null) {

                    int status = resultWithCandidates.getStatus();
                    String result = resultWithCandidates.getContent();

                    setFirstAvailableResponseTime(result);

                    synchronized (mShortAsrListenerLock) {
                        if (mShortAsrListener != null) {
                            if (status == 1) {
                                if (!hasReceivedFinalResult) {
                                    mShortAsrListener.onShortAsrResult(mSequenceId, resultWithCandidates, true);
                                }
                            } else if (status == 2) {
                                setLastResponseTime();
                                hasReceivedFinalResult = true;

                                mShortAsrListener.onShortAsrResult(mSequenceId, resultWithCandidates, true);
                            } else {
                                int errorCode = 8001;
                                mShortAsrListener.onShortAsrError(
                                        mSequenceId, errorCode, "服务端status码错误,status:" + status,
                                        ErrorHint.getHint(errorCode));
                            }
                        }
                    }

                    // Partials are not logged; finals and errors are.
                    if (status == 2) {
                        setMethodInvoke("onShortAsrResult", "status=2&isWithCandidateWords=true");
                    } else if (status != 1) {
                        setMethodInvoke("onShortAsrError", "errorCode=8001&status=" + status);
                    }

                    // Translation executor is rebuilt for every reply, but a request is sent only
                    // for status 2, using the first result string.
                    if (isNeededTranslate) {
                        initTranslation(mContext, String.valueOf(System.currentTimeMillis()), 1);
                        //进行翻译
                        if (status == 2) {
                            hasReceivedFinalResult = true;
                            mTranslateRequestExecutor.translate(
                                    new ITranslateRequestProtocol.TranslationRequest(result,
                                            String.valueOf(System.currentTimeMillis()),
                                            !isNeededTraditionalChinese),
                                    this, mTranslationMode, voiceSentence.isSentenceEnd());
                        }
                    }
                } else {
                    //候选词解析失败时按不带候选词的结果解析
                    ShortAsrResponse result = null;
                    // Fallback parse without candidates; the first content string is the
                    // recognised text, or empty when there is none.
                    try {
                        result = (ShortAsrResponse) JsonUtil
                                .getShortAsrResponse(responseContent, false, isNeedPunctuatorProcess);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.loge(TAG, "Exception:" + e.getMessage());
                    }
                    if (result != null) {
                        int status = result.getStatus();

                        String asrResult = "";
                        List<String> contentList = result.getContent();
                        if (contentList != null && contentList.size() > 0) {
                            asrResult = contentList.get(0);
                        }

                        setFirstAvailableResponseTime(asrResult);

                        synchronized (mShortAsrListenerLock) {
                            if (mShortAsrListener != null) {
                                // Same status handling as the candidates path, except status 0 is
                                // reported separately as 8000.
                                if (status == 1) {
                                    if (!hasReceivedFinalResult) {
                                        mShortAsrListener.onShortAsrResult(mSequenceId, result, false);
                                    }
                                } else if (status == 2) {
                                    setLastResponseTime();
                                    hasReceivedFinalResult = true;

                                    mShortAsrListener.onShortAsrResult(mSequenceId, result, false);
                                } else if (status == 0) {
                                    int errorCode = 8000;
                                    mShortAsrListener.
                                            onShortAsrError(mSequenceId, errorCode, "服务端没有解码结果，status==0",
                                                    ErrorHint.getHint(errorCode));
                                } else {
                                    int errorCode = 8001;
                                    mShortAsrListener.onShortAsrError(
                                            mSequenceId, errorCode, "服务端status码错误,status:" + status,
                                            ErrorHint.getHint(errorCode));
                                }
                            }
                        }

                        if (status != 1) {
                            if (status == 2) {
                                setMethodInvoke("onShortAsrResult", "status=2&isWithCandidateWords=false");
                            } else if (status == 0) {
                                setMethodInvoke("onShortAsrError", "errorCode=8000&status=0");
                            } else {
                                setMethodInvoke("onShortAsrError", "status=" + status);
                            }
                        }

                        if (isNeededTranslate) {
                            initTranslation(mContext, String.valueOf(System.currentTimeMillis()), 1);
                            //进行翻译
                            if (status == 2) {
                                hasReceivedFinalResult = true;
                                mTranslateRequestExecutor.translate(
                                        new ITranslateRequestProtocol.TranslationRequest(asrResult,
                                                String.valueOf(System.currentTimeMillis()),
                                                !isNeededTraditionalChinese),
                                        this, mTranslationMode, voiceSentence.isSentenceEnd());
                            }
                        }
                    } else {
                        // Both parses failed: reported as 9000.
                        synchronized (mShortAsrListenerLock) {
                            if (mShortAsrListener != null) {
                                int errorCode = 9000;
                                mShortAsrListener.onShortAsrError(mSequenceId, errorCode, "json 解析异常",
                                        ErrorHint.getHint(errorCode));
                            }
                        }

                        setMethodInvoke("onShortAsrError", "errorCode=9000&errorMsg=json解析异常");

                    }
                }
            } else {
                // Candidate words not wanted: only the plain parse is tried.
                ShortAsrResponse result = null;
                try {
                    result = (ShortAsrResponse) JsonUtil
                            .getShortAsrResponse(responseContent, false, isNeedPunctuatorProcess);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.loge(TAG, "Exception:" + e.getMessage());
                }
                if (result != null) {
                    int status = result.getStatus();

                    String asrResult = "";
                    List<String> contentList = result.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        asrResult = contentList.get(0);
                    }

                    setFirstAvailableResponseTime(asrResult);

                    // Status 1 partials are dropped after a final; 2 is final; 0 is 8000; anything
                    // else is 8001.
                    synchronized (mShortAsrListenerLock) {
                        if (mShortAsrListener != null) {
                            if (status == 1) {
                                if (!hasReceivedFinalResult) {
                                    mShortAsrListener.onShortAsrResult(mSequenceId, result, false);
                                }
                            } else if (status == 2) {
                                setLastResponseTime();
                                hasReceivedFinalResult = true;

                                mShortAsrListener.onShortAsrResult(mSequenceId, result, false);
                            } else if (status == 0) {
                                int errorCode = 8000;
                                mShortAsrListener.
                                        onShortAsrError(mSequenceId, errorCode, "服务端没有解码结果，status==0",
                                                ErrorHint.getHint(errorCode));
                            } else {
                                int errorCode = 8001;
                                mShortAsrListener.onShortAsrError(
                                        mSequenceId, errorCode, "服务端status码错误,status:" + status,
                                        ErrorHint.getHint(errorCode));
                            }
                        }
                    }

                    if (status != 1) {
                        if (status == 2) {
                            setMethodInvoke("onShortAsrResult", "status=2");
                        } else if (status == 0) {
                            setMethodInvoke("onShortAsrError", "status=0");
                        } else {
                            setMethodInvoke("onShortAsrError", "status=" + status);
                        }
                    }

                    // Translates only the status-2 text, with simplified output unless traditional
                    // Chinese was requested.
                    if (isNeededTranslate) {
                        initTranslation(mContext, String.valueOf(System.currentTimeMillis()), 1);
                        //进行翻译
                        if (status == 2) {
                            hasReceivedFinalResult = true;
                            mTranslateRequestExecutor.translate(
                                    new ITranslateRequestProtocol.TranslationRequest(asrResult,
                                            String.valueOf(System.currentTimeMillis()),
                                            !isNeededTraditionalChinese),
                                    this, mTranslationMode, voiceSentence.isSentenceEnd());
                        }
                    }
                } else {
                    // Parse failure is reported as 9000 on the short listener.
                    synchronized (mShortAsrListenerLock) {
                        if (mShortAsrListener != null) {
                            int errorCode = 9000;
                            mShortAsrListener.onShortAsrError(mSequenceId, errorCode, "json 解析异常",
                                    ErrorHint.getHint(errorCode));
                        }
                    }

                    setMethodInvoke("onShortAsrError", "errorCode=9000&errorMsg=json解析异常");

                }
            }
        }
        return true;
    }

    //设置端到端网络延时的响应时间
    private void setFirstAvailableResponseTime(String result) {
        // Kept only once per session: the first non-empty result replaces the -1 sentinel and
        // later results leave it unchanged.
        if (mAsrEffectInfo != null) {
            if (mAsrEffectInfo.getFirstAvailableResponseTime() == -1
                    && !TextUtils.isEmpty(result)) {
                mAsrEffectInfo.setFirstAvailableResponseTime(TimeUtil.getCurrentTimeMillis());
            }
        }

    }

    /**
     * Overwritten by each final result, so release measures latency to the last one.
     */
    private void setLastResponseTime() {
        if (mAsrEffectInfo != null) {
            mAsrEffectInfo.setLastResponseTime(TimeUtil.getCurrentTimeMillis());
        }
    }

    /**
     * Returns false for every reported error without handling it.
     */
    @Override
    public boolean onReportError(VoiceSentence voiceSentence, int responseCode, int reportErrorCode,
                                 int statusCode, Exception exception) {
        return false;
    }

    /**
     * Failure goes to the short or long listener by mode, passing the executor's error code
     * through.
     */
    @Override
    public void onAsrFailure(VoiceSentence voiceSentence, int responseCode, int errorCode, Exception exception) {
        String errorMsg = "onAsrFailure,responseCode:" + responseCode;
        if (mAsrMode == 1) {
            synchronized (mShortAsrListenerLock) {
                if (mShortAsrListener != null) {
                    mShortAsrListener
                            .onShortAsrError(mSequenceId, errorCode, errorMsg, ErrorHint.getHint(errorCode));
                }
            }
            setMethodInvoke("onShortAsrError", "errorCode=" + errorCode);
        } else {
            synchronized (mLongAsrListenerLock) {
                if (mLongAsrListener != null) {
                    int errorCode2 = errorCode;
                    mLongAsrListener
                            .onLongAsrError(mSequenceId, errorCode2, errorMsg, ErrorHint.getHint(errorCode2));
                }
            }
            setMethodInvoke("onLongAsrError", "errorCode=" + errorCode);
        }
    }

    /**
     * Only online strategy 1 delivers translations. Long mode sends type 0 as partial and anything
     * else as final, dropping the listener after a final once a manual stop happened; short mode
     * delivers one final and then drops the listener, so later results are ignored.
     */
    @Override
    public void onTranslateSuccess(ITranslateRequestProtocol.TranslationRequest request, int responseCode,
                                   String translationResult, boolean isSentenceEnd) {

        if (mTranslateListener != null && mAsrStrategy == 1) {
            String result = translationResult;

            if (isNeedPunctuatorProcess) {
                ProcessPuncBean object = new ProcessPuncBean();
                object.setSrcText(result);
                Punctuator.getInstance().processPunctuationInText(object);
                String convertText = object.getConvertText();
                LogUtil.log(TAG, "标点处理前：" + result + " 标点处理后：" + convertText);
                if (!TextUtils.isEmpty(convertText)) {
                    result = convertText;
                }
            }

            if (mAsrMode == 2) {
                if (request.type == 0) {//部分结果
                    mTranslateListener
                            .onTranslatePartialResult(mSequenceId, result, request.content,
                                    request.token, request.sqlNo, 0);
                } else {
                    //最终结果
                    mTranslateListener.onTranslateResult(
                            mSequenceId, result, request.content, request.token,
                            request.sqlNo, 0, isSentenceEnd);
                    setMethodInvoke("onTranslateResult", "result=" + result);
                    if (isManuallyStopRecording) {
                        mTranslateListener = null;
                    }
                }

            } else {//短时识别翻译

                mTranslateListener
                        .onTranslateResult(mSequenceId, result, request.content, request.token,
                                request.sqlNo, 0, isSentenceEnd);
                setMethodInvoke("onTranslateResult", "result=" + result);
                mTranslateListener = null;
            }
        }

    }

    /**
     * First translation error is reported and the listener is dropped, so later results and errors
     * are not delivered.
     */
    @Override
    public void onTranslateFailure(ITranslateRequestProtocol.TranslationRequest request, int responseCode,
                                   int errorCode, Exception exception, boolean isSentenceEnd) {
        String errorMsg = "onTranslateFailure, response code:" + responseCode;
        if (mTranslateListener != null) {
            mTranslateListener
                    .onTranslateError(mSequenceId, errorCode, errorMsg, ErrorHint.getHint(errorCode));

            setMethodInvoke("onTranslateError", "errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            mTranslateListener = null;
        }
    }

    /**
     * Fetch sources mark the session running here instead of in onSpeechBegin.
     */
    @Override
    public void onAudioFetchBegin() {
        synchronized (mStatusLock) {
            mStatus = STATUS_STARTED;
        }
        LogUtil.log(TAG, "onAudioFetchBegin");

        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordStart(mSequenceId);
        }
    }

    /**
     * Fetch-source counterpart of onSpeechNewData: there is no status or all-zero check, the last
     * packet sets end flag 1, and the AGC path passes the fetched packet index unchanged.
     */
    @Override
    public void onAudioDataFetched(short[] audioData, long packetIndex, boolean isLastPacket) {
        int endFlag = 0;
        int audioDataLen = audioData != null ? audioData.length : 0;

        LogUtil.log(TAG, "onAudioDataFetched,audioData.length:" + audioDataLen + " packetIndex:" + packetIndex
                + " isLastPacket:" + isLastPacket);

        if (isLastPacket) {
            isManuallyStopRecording = true;
            endFlag = 1;
            LogUtil.log(TAG, "isManuallyStopRecording:" + isManuallyStopRecording);
        }

        AudioRecordListener audioRecordListener = mAudioRecordListener;
        if (audioRecordListener != null) {
            audioRecordListener.onAudioDataReceived(mSequenceId, audioData);
            audioRecordListener.onVoiceDecibelChanged(mSequenceId, WavUtil.getVoiceDecibel(audioData));
        }

        if (mAsrStrategy == 1) {

            if (mAsrMode == 1) {
                if (isEnableAgc) {
                    short[] agcOutData = agcProcess((int) packetIndex, audioData);
                    // AGC分析完成且结果取出处理
                    if (agcOutData != null) {
                        sendRawDataToVadThread(agcOutData, endFlag, (int) packetIndex);
                    } else if (endFlag == 1) {
                        // Same end-of-stream fallback as the recorder path: the raw packet once
                        // AGC has decided, else the buffered pre-AGC audio.
                        sendRawDataToVadThread(mCheckUseAgc ? audioData : mFirstAgcPackBuffer, endFlag, (int) packetIndex);
                    }
                } else {
                    sendRawDataToVadThread(audioData, endFlag, (int) packetIndex);
                }
            } else {
                sendRawDataToVadThread(audioData, endFlag, (int) packetIndex);
            }
        } else if (mAsrStrategy == 2) {

            // Offline long mode closes a VAD-ended sentence with a one-sample manual-end segment
            // through accumulatePcmData.
            if (mAsrMode == 2) {
                if (isManuallyStopRecording && hasVadDetectedSentenceEnd && !hasVadDetectedManualEnd) {
                    short[] arr = {0};
                    accumulatePcmData(arr, 1, true, true);
                }
                sendRawDataToVadThread(audioData, endFlag, (int) packetIndex);
            } else {
                sendRawDataToVadThread(audioData, endFlag, (int) packetIndex);
            }

        } else if (mAsrStrategy == 3) {
            sendRawDataToVadThread(audioData, endFlag, (int) packetIndex);
        }
    }

    /**
     * Fetch errors are always reported as 2011, keeping the source's message.
     */
    @Override
    public void onAudioFetchError(int errorCode, String message) {
        LogUtil.log(TAG, "onAudioFetchError,errorCode:" + errorCode + " errorMessage:" + message);
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordError(mSequenceId,
                    2011, message,
                    ErrorHint.getHint(2011));
        }

    }

    /**
     * Marks the session dead and tells the record listener that recording stopped and was
     * released.
     */
    @Override
    public void onAudioFetchEnd() {
        synchronized (mStatusLock) {
            mStatus = STATUS_DEAD;
        }
        LogUtil.log(TAG, "onAudioFetchEnd");
        if (mAudioRecordListener != null) {
            mAudioRecordListener.onAudioRecordStop(mSequenceId);
            mAudioRecordListener.onAudioRecordRelease(mSequenceId);
        }
    }

    /**
     * 取出LSTM VAD处理后的帧，可用帧放入缓存列表
     */
    final void cacheVadFrame(int vadResult, int packetIndex) {
        // A positive result means the LSTM VAD has frames ready: getWavData holds vadFrameNum
        // frames of 160 samples, so 3 frames use offsets 0, 160 and 320. Each frame's type becomes
        // mCurrentVadType, available frames are cached and passed to the preprocess listener, and
        // sentence-begin frames trigger first-detection and, for online long mode, long-start
        // callbacks.
        if (vadResult > 0) {
            short[] wavData = mLstmVad.getWavData();
            int vadFrameNum = mLstmVad.getVadFrameNum();
            mVadFrameNum += vadFrameNum;
            LogUtil.log(TAG, "mVadFrameNum:" + mVadFrameNum + " CurrentFrameNum:" + vadFrameNum);
            if (vadFrameNum > 0) {
                for (int i = 0; i < vadFrameNum; i++) {
                    // New array per frame because VadFrame keeps the reference in the cache.
                    short[] frameWavData = new short[160];
                    System.arraycopy(wavData, i * 160, frameWavData, 0, 160);
                    String frameType = mLstmVad.getFrameType(i);
                    mCurrentVadType = frameType;
                    LogUtil.log("packetIndex:" + packetIndex + " frameNum:" + vadFrameNum + " index:" + i
                            + " frameType:" + frameType + " frameWavData:" + frameWavData);
                    if (VadFrame.isFrameAvailable(frameType)) {
                        VadFrame vadFrame = new VadFrame(frameWavData, frameType, 160);
                        mVadFrameCacheList.add(vadFrame);
                        synchronized (mPreprocessListenerLock) {
                            if (mPreprocessListener != null) {
                                mPreprocessListener.onVadAudioGenerate(frameWavData);
                            }
                        }
                    }
                    onSentenceBegin(frameType);
                    if (mAsrStrategy == 1 && mAsrMode == 2 && !TextUtils.isEmpty(frameType)
                            && VadFrame.isSentenceBegin(frameType)) {
                        onLongAsrStart();
                    }
                }
            }
            // After silence was reported, a negative packet index releases the LSTM VAD.
            if (isOnLongAsrSilent && packetIndex < 0) {
                LogUtil.log(TAG, "isOnLongAsrSilent&&packetIndex<0");
                mLstmVad.release();
            }
        }
    }

    /**
     * Fires the first-detection callback on every sentence-begin frame; the flag that ends the
     * begin-wait check is set inside the same listener-present block.
     */
    final void onSentenceBegin(String frameType) {
        if (!TextUtils.isEmpty(frameType) && VadFrame.isSentenceBegin(frameType)) {
            synchronized (mPreprocessListenerLock) {
                if (mPreprocessListener != null) {
                    mPreprocessListener.onVadFirstDetected(mSequenceId);
                    if (!vadHasFirstDetected) {
                        vadHasFirstDetected = true;
                    }
                }
            }
        }
    }

    /**
     * Serializes the invoke log as {sequenceId, invokeSequences}; returns an empty string when the
     * array is null or serialization fails.
     */
    private String getMethodInvokeLog() {
        synchronized (mMethodInvokeArray) {
            if (mMethodInvokeArray != null) {
                try {
                    JSONObject logObj = new JSONObject();
                    logObj.put("sequenceId", mSequenceId);
                    logObj.put("invokeSequences", mMethodInvokeArray);
                    return logObj.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.loge(TAG, "getMethodInvokeLog Exception:" + e.getMessage());
                    return "";
                }
            }
            return "";
        }
    }

    /**
     * 将缓存的VAD帧按包合并、编码后发送（在线识别）
     */
    final boolean accumulateAndEncode(int frameNum, int endFlag) {
        // Packs cached 160-sample VAD frames into packets of 2 frames (320 samples, one Opus
        // frame) or 6 frames for Speex, encodes them and submits them. With end flag 1 every
        // cached frame is sent and the last packet is zero-padded and marked final. Otherwise full
        // packets are sent, an EOS frame closes the sentence with a padded packet, and the sent
        // frames are removed from the front of the cache.
        int packetFrameNum = 2;
        byte[] encodeBytes = null;
        boolean isBegin = false;
        int removedNum = 0;
        if (mAsrMode == 1) {
            // Short mode with the stream's end: everything is flushed once, guarded by
            // hasSentLastPacket.
            if (endFlag == 1) {
                if (!hasSentLastPacket) {
                    if (mAudioEncodeType == 0) {
                        packetFrameNum = 6;
                    } else if (mAudioEncodeType != 1) {
                        packetFrameNum = 0;
                    }
                    int count = frameNum / packetFrameNum;
                    LogUtil.log(TAG, "count:" + count);
                    // Fewer frames than one packet: all frames plus zero padding form a single
                    // final packet, for example 4 Speex frames plus 2 * 160 zero samples.
                    if (count == 0) {
                        ArrayList<short[]> frameList = new ArrayList<>();
                        for (VadFrame vadFrame : mVadFrameCacheList) {
                            if (vadFrame != null) {
                                frameList.add(vadFrame.getAudioData());
                                if (!isBegin) {
                                    isBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                                }
                            }
                        }
                        // 不足一包时补静音
                        frameList.add(new short[(packetFrameNum - frameNum) * 160]);
                        short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                        if (mergedData != null) {
                            if (mAudioEncodeType == 0) {
                                encodeBytes = mSpeexEncoder.encode(mergedData);
                            } else if (mAudioEncodeType == 1) {
                                encodeBytes = opusEncode(mergedData, 320);
                            }
                        }
                        accumulateEncodeData(encodeBytes, isBegin, true, true);
                        mVadFrameCacheList.clear();
                        hasSentLastPacket = true;
                        quitVadThread();
                    } else {
                        int fullFrameNum = count * packetFrameNum;
                        int remainder = frameNum - fullFrameNum;
                        LogUtil.log(TAG, "remainder:" + remainder);
                        // Exact multiple, for example 12 Speex frames: packets at frames 5 and 11,
                        // and the second carries both end flags.
                        if (remainder == 0) {
                            ArrayList<short[]> frameList = new ArrayList<>();
                            boolean isPacketBegin = false;
                            for (int i = 0; i < frameNum; i++) {
                                VadFrame vadFrame = mVadFrameCacheList.get(i);
                                frameList.add(vadFrame.getAudioData());
                                if (!isPacketBegin) {
                                    isPacketBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                                }
                                if ((i + 1) % packetFrameNum == 0) {
                                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                                    byte[] packetBytes;
                                    if (mergedData != null) {
                                        if (mAudioEncodeType == 0) {
                                            packetBytes = mSpeexEncoder.encode(mergedData);
                                        } else if (mAudioEncodeType == 1) {
                                            packetBytes = opusEncode(mergedData, 320);
                                        } else {
                                            packetBytes = null;
                                        }
                                    } else {
                                        packetBytes = null;
                                    }
                                    boolean isLast = i == frameNum - 1;
                                    accumulateEncodeData(packetBytes, isPacketBegin, isLast, isLast);
                                    LogUtil.log(TAG, "remainder==0,isBegin:" + isPacketBegin + "isManualEnd:" + isLast);
                                    frameList.clear();
                                    isPacketBegin = false;
                                    if (isLast) {
                                        mVadFrameCacheList.clear();
                                        hasSentLastPacket = true;
                                        quitVadThread();
                                    }
                                }
                            }
                        } else if (remainder > 0) {
                            ArrayList<short[]> frameList = new ArrayList<>();
                            boolean isPacketBegin = false;
                            for (int i = 0; i < frameNum; i++) {
                                VadFrame vadFrame = mVadFrameCacheList.get(i);
                                frameList.add(vadFrame.getAudioData());
                                if (!isPacketBegin) {
                                    isPacketBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                                }
                                if (i < fullFrameNum) {
                                    if ((i + 1) % packetFrameNum == 0) {
                                        short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                                        byte[] packetBytes;
                                        if (mergedData != null) {
                                            if (mAudioEncodeType == 0) {
                                                packetBytes = mSpeexEncoder.encode(mergedData);
                                            } else if (mAudioEncodeType == 1) {
                                                packetBytes = opusEncode(mergedData, 320);
                                            } else {
                                                packetBytes = null;
                                            }
                                        } else {
                                            packetBytes = null;
                                        }
                                        LogUtil.log(TAG, "remainder>0,isBegin:" + isPacketBegin + "isManualEnd:false");
                                        accumulateEncodeData(packetBytes, isPacketBegin, false, false);
                                        frameList.clear();
                                        isPacketBegin = false;
                                    }
                                } else if (i == frameNum - 1) {
                                    frameList.add(new short[(packetFrameNum - remainder) * 160]);
                                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                                    byte[] packetBytes;
                                    if (mergedData != null) {
                                        if (mAudioEncodeType == 0) {
                                            packetBytes = mSpeexEncoder.encode(mergedData);
                                        } else if (mAudioEncodeType == 1) {
                                            packetBytes = opusEncode(mergedData, 320);
                                        } else {
                                            packetBytes = null;
                                        }
                                    } else {
                                        packetBytes = null;
                                    }
                                    accumulateEncodeData(packetBytes, isPacketBegin, true, true);
                                    LogUtil.log(TAG, "remainder>0,isBegin:" + isPacketBegin + "isManualEnd:true");
                                    hasSentLastPacket = true;
                                    quitVadThread();
                                    frameList.clear();
                                }
                            }
                        }
                    }
                }
            } else {
                // Short mode mid-stream: sends each full packet and closes on an EOS frame with a
                // final packet, after which the VAD thread is stopped.
                if (mAudioEncodeType == 0) {
                    packetFrameNum = 6;
                } else if (mAudioEncodeType != 1) {
                    packetFrameNum = 0;
                }
                ArrayList<short[]> frameList = new ArrayList<>();
                int lastIndex = -1;
                for (int i = 0; i < frameNum; i++) {
                    VadFrame vadFrame = mVadFrameCacheList.get(i);
                    String frameType = vadFrame.getFrameType();
                    short[] audioData = vadFrame.getAudioData();
                    // isBegin carries across frames skipped by continue, so a packet is marked as
                    // a sentence start if any of its frames was.
                    boolean sentenceBegin = isBegin || VadFrame.isSentenceBegin(frameType);
                    isBegin = sentenceBegin;
                    frameList.add(audioData);
                    int size = frameList.size();
                    LogUtil.log(TAG, "frameType:" + frameType + " isEos:" + VadFrame.isEosFrame(frameType));
                    if (VadFrame.isEosFrame(frameType)) {
                        if (size == packetFrameNum) {
                            short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                            byte[] packetBytes;
                            if (mergedData != null) {
                                if (mAudioEncodeType == 0) {
                                    packetBytes = mSpeexEncoder.encode(mergedData);
                                } else if (mAudioEncodeType == 1) {
                                    packetBytes = opusEncode(mergedData, 320);
                                } else {
                                    packetBytes = null;
                                }
                            } else {
                                packetBytes = null;
                            }
                            accumulateEncodeData(packetBytes, sentenceBegin, true, true);
                            frameList.clear();
                            hasSentLastPacket = true;
                            quitVadThread();
                        } else {
                            frameList.add(new short[(packetFrameNum - size) * 160]);
                            short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                            byte[] packetBytes;
                            if (mergedData != null) {
                                if (mAudioEncodeType == 0) {
                                    packetBytes = mSpeexEncoder.encode(mergedData);
                                } else if (mAudioEncodeType == 1) {
                                    packetBytes = opusEncode(mergedData, 320);
                                } else {
                                    packetBytes = null;
                                }
                            } else {
                                packetBytes = null;
                            }
                            accumulateEncodeData(packetBytes, sentenceBegin, true, true);
                            frameList.clear();
                            hasSentLastPacket = true;
                            quitVadThread();
                        }
                    } else {
                        // Partial packets wait in the cache for more frames.
                        if (size != packetFrameNum) {
                            continue;
                        }
                        short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                        byte[] packetBytes;
                        if (mergedData != null) {
                            if (mAudioEncodeType == 0) {
                                packetBytes = mSpeexEncoder.encode(mergedData);
                            } else if (mAudioEncodeType == 1) {
                                packetBytes = opusEncode(mergedData, 320);
                            } else {
                                packetBytes = null;
                            }
                        } else {
                            packetBytes = null;
                        }
                        accumulateEncodeData(packetBytes, sentenceBegin, false, false);
                        frameList.clear();
                    }
                    lastIndex = i;
                    isBegin = false;
                }
                // 移除已发送的帧
                Iterator<VadFrame> iterator = mVadFrameCacheList.iterator();
                // Removes the frames up to and including the last one sent; for example, 5 Opus
                // frames with no EOS send packets at frames 1 and 3, so 4 are removed and frame 4
                // stays cached.
                for (; iterator.hasNext() && removedNum != lastIndex + 1; removedNum++) {
                    iterator.next();
                    iterator.remove();
                }
            }
        } else if (endFlag == 1) {
            if (mAudioEncodeType == 0) {
                packetFrameNum = 6;
            } else if (mAudioEncodeType != 1) {
                packetFrameNum = 0;
            }
            int count = frameNum / packetFrameNum;
            LogUtil.log(TAG, "count:" + count);
            if (count == 0) {
                ArrayList<short[]> frameList = new ArrayList<>();
                for (VadFrame vadFrame : mVadFrameCacheList) {
                    if (vadFrame != null) {
                        frameList.add(vadFrame.getAudioData());
                        if (!isBegin) {
                            isBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                        }
                    }
                }
                frameList.add(new short[(packetFrameNum - frameNum) * 160]);
                short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                if (mergedData != null) {
                    if (mAudioEncodeType == 0) {
                        encodeBytes = mSpeexEncoder.encode(mergedData);
                    } else if (mAudioEncodeType == 1) {
                        encodeBytes = opusEncode(mergedData, 320);
                    }
                }
                accumulateEncodeData(encodeBytes, isBegin, true, true);
                mVadFrameCacheList.clear();
                quitVadThread();
            } else {
                int fullFrameNum = count * packetFrameNum;
                int remainder = frameNum - fullFrameNum;
                LogUtil.log(TAG, "remainder:" + remainder);
                if (remainder == 0) {
                    ArrayList<short[]> frameList = new ArrayList<>();
                    boolean isPacketBegin = false;
                    for (int i = 0; i < frameNum; i++) {
                        VadFrame vadFrame = mVadFrameCacheList.get(i);
                        frameList.add(vadFrame.getAudioData());
                        if (!isPacketBegin) {
                            isPacketBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                        }
                        if ((i + 1) % packetFrameNum == 0) {
                            short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                            byte[] packetBytes;
                            if (mergedData != null) {
                                if (mAudioEncodeType == 0) {
                                    packetBytes = mSpeexEncoder.encode(mergedData);
                                } else if (mAudioEncodeType == 1) {
                                    packetBytes = opusEncode(mergedData, 320);
                                } else {
                                    packetBytes = null;
                                }
                            } else {
                                packetBytes = null;
                            }
                            boolean isLast = i == frameNum - 1;
                            accumulateEncodeData(packetBytes, isPacketBegin, isLast, isLast);
                            LogUtil.log(TAG, "remainder==0,isBegin:falseisManualEnd:" + isLast);
                            frameList.clear();
                            if (isLast) {
                                mVadFrameCacheList.clear();
                                quitVadThread();
                            }
                            isPacketBegin = false;
                        }
                    }
                } else if (remainder > 0) {
                    ArrayList<short[]> frameList = new ArrayList<>();
                    boolean isPacketBegin = false;
                    for (int i = 0; i < frameNum; i++) {
                        VadFrame vadFrame = mVadFrameCacheList.get(i);
                        frameList.add(vadFrame.getAudioData());
                        if (!isPacketBegin) {
                            isPacketBegin = VadFrame.isSentenceBegin(vadFrame.getFrameType());
                        }
                        if (i < fullFrameNum) {
                            if ((i + 1) % packetFrameNum == 0) {
                                short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                                byte[] packetBytes;
                                if (mergedData != null) {
                                    if (mAudioEncodeType == 0) {
                                        packetBytes = mSpeexEncoder.encode(mergedData);
                                    } else if (mAudioEncodeType == 1) {
                                        packetBytes = opusEncode(mergedData, 320);
                                    } else {
                                        packetBytes = null;
                                    }
                                } else {
                                    packetBytes = null;
                                }
                                LogUtil.log(TAG, "remainder>0,isBegin:" + isPacketBegin + "isManualEnd:false");
                                accumulateEncodeData(packetBytes, isPacketBegin, false, false);
                                frameList.clear();
                                isPacketBegin = false;
                            }
                        } else if (i == frameNum - 1) {
                            frameList.add(new short[(packetFrameNum - remainder) * 160]);
                            short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                            byte[] packetBytes;
                            if (mergedData != null) {
                                if (mAudioEncodeType == 0) {
                                    packetBytes = mSpeexEncoder.encode(mergedData);
                                } else if (mAudioEncodeType == 1) {
                                    packetBytes = opusEncode(mergedData, 320);
                                } else {
                                    packetBytes = null;
                                }
                            } else {
                                packetBytes = null;
                            }
                            accumulateEncodeData(packetBytes, isPacketBegin, true, true);
                            LogUtil.log(TAG, "remainder>0,isBegin:" + isPacketBegin + "isManualEnd:true");
                            quitVadThread();
                            frameList.clear();
                            isPacketBegin = false;
                        }
                    }
                }
            }
        } else {
            // Long mode mid-stream: an EOS frame ends the sentence without the manual-end flag and
            // the VAD thread keeps running for the next sentence.
            if (mAudioEncodeType == 0) {
                packetFrameNum = 6;
            } else if (mAudioEncodeType != 1) {
                packetFrameNum = 0;
            }
            ArrayList<short[]> frameList = new ArrayList<>();
            boolean isPacketBegin = false;
            int lastIndex = -1;
            for (int i = 0; i < frameNum; i++) {
                VadFrame vadFrame = mVadFrameCacheList.get(i);
                String frameType = vadFrame.getFrameType();
                short[] audioData = vadFrame.getAudioData();
                if (!isPacketBegin) {
                    isPacketBegin = VadFrame.isSentenceBegin(frameType);
                }
                frameList.add(audioData);
                int size = frameList.size();
                LogUtil.log(TAG, "frameType:" + frameType + " isEos:" + VadFrame.isEosFrame(frameType));
                if (VadFrame.isEosFrame(frameType)) {
                    if (size == packetFrameNum) {
                        short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                        byte[] packetBytes;
                        if (mergedData != null) {
                            if (mAudioEncodeType == 0) {
                                packetBytes = mSpeexEncoder.encode(mergedData);
                            } else if (mAudioEncodeType == 1) {
                                packetBytes = opusEncode(mergedData, 320);
                            } else {
                                packetBytes = null;
                            }
                        } else {
                            packetBytes = null;
                        }
                        accumulateEncodeData(packetBytes, isPacketBegin, true, false);
                        frameList.clear();
                    } else {
                        frameList.add(new short[(packetFrameNum - size) * 160]);
                        short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                        byte[] packetBytes;
                        if (mergedData != null) {
                            if (mAudioEncodeType == 0) {
                                packetBytes = mSpeexEncoder.encode(mergedData);
                            } else if (mAudioEncodeType == 1) {
                                packetBytes = opusEncode(mergedData, 320);
                            } else {
                                packetBytes = null;
                            }
                        } else {
                            packetBytes = null;
                        }
                        accumulateEncodeData(packetBytes, isPacketBegin, true, false);
                        frameList.clear();
                    }
                    lastIndex = i;
                    isPacketBegin = false;
                } else if (size == packetFrameNum) {
                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                    byte[] packetBytes;
                    if (mergedData != null) {
                        if (mAudioEncodeType == 0) {
                            packetBytes = mSpeexEncoder.encode(mergedData);
                        } else if (mAudioEncodeType == 1) {
                            packetBytes = opusEncode(mergedData, 320);
                        } else {
                            packetBytes = null;
                        }
                    } else {
                        packetBytes = null;
                    }
                    accumulateEncodeData(packetBytes, isPacketBegin, false, false);
                    frameList.clear();
                    lastIndex = i;
                    isPacketBegin = false;
                }
            }
            // 移除已发送的帧
            Iterator<VadFrame> iterator = mVadFrameCacheList.iterator();
            // Unsent trailing frames stay cached for the next call.
            for (; iterator.hasNext() && removedNum != lastIndex + 1; removedNum++) {
                iterator.next();
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * 将缓存的VAD帧按包合并、编码后同时发送给在线识别和离线引擎（混合识别）
     */
    final boolean accumulateAndEncodeForMixed(int frameNum, int endFlag) {
        // Mixed-mode packing: each packet is encoded for the online executor and also passed as
        // raw PCM to the Butterfly engine. In short mode an EOS frame or the stream's end sends
        // one final packet and returns, guarded by hasSentLastPacket.
        int removedNum = 0;
        int packetFrameNum;
        if (mAudioEncodeType == 0) {
            packetFrameNum = 6;
        } else if (mAudioEncodeType == 1) {
            packetFrameNum = 2;
        } else {
            packetFrameNum = 0;
        }
        ArrayList<short[]> frameList = new ArrayList<>();
        int lastIndex = -1;
        boolean isBegin = false;
        for (int i = 0; i < frameNum; i++) {
            VadFrame vadFrame = mVadFrameCacheList.get(i);
            String frameType = vadFrame.getFrameType();
            short[] audioData = vadFrame.getAudioData();
            if (VadFrame.isSentenceBegin(frameType)) {
                isBegin = true;
            }
            frameList.add(audioData);
            int size = frameList.size();
            LogUtil.log(TAG, "frameType:" + frameType + " isEos:" + VadFrame.isEosFrame(frameType));
            boolean eosFrame = VadFrame.isEosFrame(frameType);
            byte[] encodeBytes = null;
            if (eosFrame) {
                if (size == packetFrameNum) {
                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                    if (mergedData != null) {
                        if (mAudioEncodeType == 0) {
                            encodeBytes = mSpeexEncoder.encode(mergedData);
                        } else if (mAudioEncodeType == 1) {
                            encodeBytes = opusEncode(mergedData, 320);
                        }
                    }
                    // Final packet at an EOS frame is sent with the begin flag false.
                    if (mAsrMode == 1) {
                        if (!hasSentLastPacket) {
                            accumulateEncodeData(encodeBytes, false, true, true);
                            if (mButterflyEngine != null) {
                                mButterflyEngine.receiveData(mergedData, mergedData.length, true);
                            }
                            hasSentLastPacket = true;
                            quitVadThread();
                        }
                        return true;
                    }
                    frameList.clear();
                } else {
                    // EOS before a full packet is zero-padded to packet size, so the engine also
                    // receives the padding.
                    frameList.add(new short[(packetFrameNum - size) * 160]);
                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                    if (mergedData != null) {
                        if (mAudioEncodeType == 0) {
                            encodeBytes = mSpeexEncoder.encode(mergedData);
                        } else if (mAudioEncodeType == 1) {
                            encodeBytes = opusEncode(mergedData, 320);
                        }
                    }
                    if (mAsrMode == 1) {
                        if (!hasSentLastPacket) {
                            accumulateEncodeData(encodeBytes, false, true, true);
                            if (mButterflyEngine != null) {
                                mButterflyEngine.receiveData(mergedData, mergedData.length, true);
                            }
                            hasSentLastPacket = true;
                            quitVadThread();
                        }
                        return true;
                    }
                    frameList.clear();
                }
                lastIndex = i;
                isBegin = false;
            } else if (size == packetFrameNum) {
                short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                if (mergedData != null) {
                    if (mAudioEncodeType == 0) {
                        encodeBytes = mSpeexEncoder.encode(mergedData);
                    } else if (mAudioEncodeType == 1) {
                        encodeBytes = opusEncode(mergedData, 320);
                    }
                }
                // Mid-stream full packets go to both recognizers as non-final; on the stream's end
                // a full packet is sent as the final one.
                if (mAsrMode == 1) {
                    if (endFlag != 1) {
                        accumulateEncodeData(encodeBytes, isBegin, false, false);
                        if (mButterflyEngine != null) {
                            mButterflyEngine.receiveData(mergedData, mergedData.length, false);
                        }
                    } else if (!hasSentLastPacket) {
                        accumulateEncodeData(encodeBytes, isBegin, true, true);
                        if (mButterflyEngine != null) {
                            mButterflyEngine.receiveData(mergedData, mergedData.length, true);
                        }
                        hasSentLastPacket = true;
                        quitVadThread();
                        return true;
                    }
                }
                frameList.clear();
                lastIndex = i;
                isBegin = false;
            } else if (endFlag == 1) {
                if (size > 0) {
                    short[] mergedData = ShortByteUtil.shortMergerAll(frameList);
                    if (mergedData != null) {
                        if (mAudioEncodeType == 0) {
                            encodeBytes = mSpeexEncoder.encode(mergedData);
                        } else if (mAudioEncodeType == 1) {
                            encodeBytes = opusEncode(mergedData, 320);
                        }
                    }
                    if (!hasSentLastPacket) {
                        accumulateEncodeData(encodeBytes, isBegin, true, true);
                        if (mButterflyEngine != null) {
                            mButterflyEngine.receiveData(mergedData, mergedData.length, true);
                        }
                        hasSentLastPacket = true;
                        quitVadThread();
                    }
                    return true;
                }
                if (!hasSentLastPacket) {
                    accumulateEncodeData(new byte[]{0}, isBegin, true, true);
                    if (mButterflyEngine != null) {
                        mButterflyEngine.receiveData(new short[]{0}, 1, true);
                    }
                    hasSentLastPacket = true;
                    quitVadThread();
                }
                return true;
            }
        }
        // 移除已发送的帧
        int sentFrameNum = lastIndex + 1;
        // Clears the cache when every frame was sent; otherwise removes the sent prefix, for
        // example 8 Speex frames with a packet at frame 5 leave frames 6 and 7.
        if (sentFrameNum == frameNum) {
            mVadFrameCacheList.clear();
        } else {
            Iterator<VadFrame> iterator = mVadFrameCacheList.iterator();
            for (; iterator.hasNext() && removedNum != sentFrameNum; removedNum++) {
                iterator.next();
                iterator.remove();
            }
        }
        return true;
    }

    /**
     * Initializes AgcUtil with the arguments 3 and 4. A negative result is reported as 3001;
     * success resets the buffer to empty and clears both decision flags so agcProcess gathers
     * audio again.
     */
    private void initAgc() {
        int initResult = AgcUtil.initAgcSafely(3, 4);
        synchronized (mPreprocessListenerLock) {
            if (initResult < 0 && mPreprocessListener != null) {
                mPreprocessListener.onAgcError(mSequenceId, 3001,
                        "init agc failed, AgcUtil.initializeAgc return:" + initResult,
                        ErrorHint.getHint(3001));
            } else {
                mFirstAgcPackBuffer = new short[0];
                mCheckUseAgc = false;
                mUseAGC = false;
            }
        }
    }

    /**
     * Safe to call more than once: under its lock, it removes queued raw-data messages, quits the
     * looper and thread, and sets the flag that makes sendRawDataToVadThread drop later data.
     */
    final void quitVadThread() {
        synchronized (mVadThreadQuitLock) {
            if (!isVadHandlerQuit) {
                if (mVadHandler != null) {
                    mVadHandler.removeMessages(MSG_RAW_DATA);
                    mVadHandler.getLooper().quit();
                }
                if (mPreProcessThread != null) {
                    mPreProcessThread.quit();
                    LogUtil.log(TAG, "quitVadThread");
                }
                isVadHandlerQuit = true;
            }
        }
    }

    /**
     * Posts a packet to the VAD thread; data is dropped before start creates the handler and after
     * the thread has quit.
     */
    private void sendRawDataToVadThread(short[] audioData, int endFlag, int packIndex) {
        if (!isVadHandlerQuit) {
            if (mVadHandler != null) {
                Message message = mVadHandler.obtainMessage(MSG_RAW_DATA);
                message.obj = audioData;
                message.arg1 = endFlag;
                message.arg2 = packIndex;
                mVadHandler.sendMessage(message);
            }
        }
    }

    /**
     * 得到压缩后的opus数据
     */
    private byte[] getOpusEncodeBytes(short[] shortChunk) {
        // Encodes in 320-sample Opus frames and merges the output; a partial frame at the end is
        // not encoded, and input shorter than 320 samples returns null. For example 640 samples
        // give two encoded frames.
        if (shortChunk != null) {
            int audioDataLen = shortChunk.length;
            if (audioDataLen > 0) {
                byte[] encodeBytes = null;
                int opusEncodeCount = audioDataLen / 320;
                if (opusEncodeCount > 0) {

                    ArrayList<byte[]> encodeChunkList = new ArrayList<>(opusEncodeCount);

                    short[] shortChunk2 = new short[320];

                    for (int i = 0; i < opusEncodeCount; i++) {
                        System.arraycopy(shortChunk, i * 320, shortChunk2, 0, 320);
                        byte[] sdfad = opusEncode(shortChunk2, 320);
                        encodeChunkList.add(sdfad);
                    }
                    encodeBytes = ShortByteUtil.byteMergerAll(encodeChunkList);
                }
                return encodeBytes;
            }
        }
        return null;
    }

    /**
     * Sends one encoded packet to the sentence executor: Speex with its byte length, Opus with the
     * recognition mode.
     */
    private void accumulateEncodeData(byte[] encodeBytes, boolean isSentenceBegin, boolean
            isSentenceEnd, boolean isManualEnd) {
        if (mAudioEncodeType == 0) {
            if (mSentencesAsrExecutor != null) {
                mSentencesAsrExecutor.asr(this, encodeBytes,
                        encodeBytes!=null?encodeBytes.length:0,
                        isSentenceBegin, isSentenceEnd, isManualEnd);
            }
        } else if (mAudioEncodeType == 1) {
            if (mSentencesAsrExecutor != null) {
                mSentencesAsrExecutor.opusAsr(mAsrMode, this, encodeBytes, isSentenceBegin, isSentenceEnd, isManualEnd);
            }
        }
    }

    /**
     * Offline PCM segments are forwarded only for strategy 2.
     */
    private void accumulatePcmData(short[] arr, int silenceLen, boolean isSentenceEnd, boolean
            isManualEnd) {
        if (mAsrStrategy == 2) {
            if (mSentencesAsrExecutor != null) {
                mSentencesAsrExecutor.offLineAsr(arr, silenceLen, isSentenceEnd, isManualEnd);
            }
        }
    }

    /**
     * Until the AGC decision, packets are appended to mFirstAgcPackBuffer and null is returned
     * while it holds fewer than 8192 samples. Then AgcUtil.checkInfoSafely decides once (60.0 and
     * 20.0 are its arguments): if AGC is needed the whole buffer is processed as packet 1,
     * otherwise the current packet is returned unchanged. Later packets are processed or passed
     * through by that decision.
     */
    private short[] agcProcess(int packetIndex, short[] audioData) {

        //默认不使用agc
        boolean useAgcOption = false;
        short[] agcOutData = null;
        if (!mCheckUseAgc) {
            int agcBufferLen = 0;

            if (mFirstAgcPackBuffer != null) {
                agcBufferLen = mFirstAgcPackBuffer.length;
            }

            int audioDataLen = audioData.length;
            int newLength = agcBufferLen + audioDataLen;
            //将缓冲区扩展到newLength长度
            mFirstAgcPackBuffer = mFirstAgcPackBuffer != null
                    ? Arrays.copyOf(mFirstAgcPackBuffer, newLength) : new short[newLength];
            System.arraycopy(audioData, 0, mFirstAgcPackBuffer, agcBufferLen, audioDataLen);

            LogUtil.log(TAG, "agcProcess newLen is ：" + newLength);
            if (newLength < MIN_FIRST_AGC_RAW_AUDIO_SHORT_LENGTH) {
                return null;
            }

            int[] infoShort = new int[1];
            AgcUtil.checkInfoSafely(1, mFirstAgcPackBuffer, newLength, 60.0F, 20.0F, infoShort);
            LogUtil.log(TAG, "AGC # check packet info, mFirstAgcPackBuffer.length:" +
                    mFirstAgcPackBuffer.length + ",doAGC[0]:" + infoShort[0]);
            mCheckUseAgc = true;

            // 需要用agc
            if (infoShort[0] == 1) {
                useAgcOption = true;
                mUseAGC = true;
                short[] firstAgcPackBuffer = mFirstAgcPackBuffer;

                synchronized (mPreprocessListenerLock) {
                    if (mPreprocessListener != null) {
                        mPreprocessListener.onAgcEnabled(mSequenceId, useAgcOption);
                    }
                    // 首次处理时对整个缓冲区做AGC
                    audioData = firstAgcPackBuffer;
                    packetIndex = 1;
                }
            } else {
                synchronized (mPreprocessListenerLock) {
                    if (mPreprocessListener != null) {
                        mPreprocessListener.onAgcEnabled(mSequenceId, useAgcOption);
                    }
                }
            }
        }

        if (mCheckUseAgc) {
            // 要用agc
            if (mUseAGC) {
                // Fixed 24576-sample output buffer; the result is trimmed to outDataLen[0], so a
                // reported length of 8192 gives an 8192-sample array.
                short[] outData = new short[24576];
                int[] outDataLen = new int[1];

                LogUtil.log(TAG, "before agcProcess, outData.length:" + outData.length +
                        ",outDataLen.length:" +
                        outDataLen.length + ",outDataLen[0]:" + outDataLen[0]);

                int outputXXX = AgcUtil.agcProcessSafely(packetIndex, audioData, audioData.length, outData,
                        outDataLen);
                synchronized (mPreprocessListenerLock) {
                    // A negative return is reported as 3000 and null is returned, so the caller
                    // forwards raw audio only on the final packet.
                    if (outputXXX < 0 && mPreprocessListener != null) {
                        mPreprocessListener.onAgcError(mSequenceId
                                , 3000
                                , "agc process error,AgcUtil.performAgcProcess() return：" + outputXXX,
                                ErrorHint.getHint(3000));
                        return null;
                    }
                }

                LogUtil.log(TAG, "after agc, outData.length:" + outData.length + ",outDataLen:" +
                        outDataLen[0]);

                int length = outDataLen[0];
                agcOutData = new short[length];

                System.arraycopy(outData, 0, agcOutData, 0, length);
            } else {
                agcOutData = audioData;
            }
        }
        return agcOutData;
    }

}
