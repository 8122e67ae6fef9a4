/*
 * Runs voice-recognition sessions for an input view. startListen uses the config built by the
 * subclass's createConfig to pick an online engine or an offline ButterflyEngine, starts the ASR
 * engine and tags the session with a fresh sequence id. The sender helpers (sendError, sendStop,
 * sendPartialResult, sendVolume, sendKeyName) pack data into Bundles and queue them on a
 * main-looper Handler under numeric what codes. dispatchResult turns those same codes and Bundles
 * into view calls. Per-session flags are package-visible fields cleared by startListen and reset.
 * stopListen only stops the engine, while releaseEngine, cancelListen and release also drop it,
 * after which dispatchResult ignores every message.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.speech.butterfly.ButterflyEngine;
import com.evrovan.speech.entity.DeviceInfo;
import com.evrovan.speech.entity.ImeInfo;
import com.evrovan.speech.entity.LongAsrResponse;
import com.evrovan.speech.entity.ShortAsrCandidates;
import com.evrovan.speech.entity.ShortAsrResponse;
import com.evrovan.speech.framework.SogouAsrTranslateEngine;
import com.evrovan.speech.listener.AudioRecordListener;
import com.evrovan.speech.listener.ButterflyListener;
import com.evrovan.speech.listener.LongAsrListener;
import com.evrovan.speech.listener.PreprocessListener;
import com.evrovan.speech.listener.ShortAsrListener;
import com.evrovan.speech.listener.TranslateListener;
import com.evrovan.speech.utils.AudioSaver;
import com.evrovan.speech.utils.LogUtil;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.voiceinput.bean.VoiceCircuitBean;
import com.sohu.inputmethod.voiceinput.bean.VoiceConfigBean;
import com.sohu.inputmethod.voiceinput.bean.VoiceUpInfo;
import com.sohu.inputmethod.voiceinput.view.VoiceInputView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for voice input presenter implementations
 *
 * @param <T> The view type this presenter works with
 */
public abstract class BaseVoicePresenter<T extends VoiceInputView> {

    /**
     * Has no initializer, so it is 0. Together with offline 1 and online 2 it forms the values
     * written to resultSource and pendingResultSource.
     */
    static int resultSourceNormal;
    static int resultSourceOffline = 1;
    static int resultSourceOnline = 2;
    private static int defaultResultSource = 1;
    // =============================================
    // Collaborators & listeners
    // =============================================
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * The listener objects are built in the constructor around this presenter and handed to the
     * engine factory in startEngine; release sets most of them to null.
     */
    private AudioRecordListener audioRecordListener;
    private PreprocessListener preprocessListener;
    private ButterflyListener butterflyListener;
    private ShortAsrListener shortAsrListener;
    private LongAsrListener longAsrListener;
    private TranslateListener translateListener;
    long lastStartTime;
    /**
     * Is set only on the offline path of startListen and cleared by releaseEngine, which stops it
     * first.
     */
    ButterflyEngine offlineEngine;
    VoiceUpInfo upInfo;
    StringBuilder partialResult;
    StringBuilder fullResult;
    private boolean isSpeaking = false;
    boolean isWaitingResult = false;
    TextBuffer resultHelper;
    int resultSource;
    /**
     * A chained assignment: both resultSource and pendingResultSource start at resultSourceNormal,
     * which is 0.
     */
    int pendingResultSource = resultSource = resultSourceNormal;
    protected boolean hasAsrStarted = false;
    protected boolean isPartResultPending = false;
    private SogouAsrTranslateEngine asrEngine;
    private AudioManager audioManager = null;
    Handler uiHandler;
    boolean isRecording = false;
    int errorCount = 0;
    double voiceVolume = 0.0;
    protected int asrType;
    /**
     * Is changed only by configureFromParams (mode 1 gives 8000, mode 2 gives 16000) and is passed
     * to AudioSaver.storePcm in savePcm; otherwise it keeps its last value across sessions.
     */
    private int sampleRate = 16_000;
    /**
     * wasMusicActive and savedVolume are recorded by requestAudioFocus so that releaseAudioFocus
     * unmutes music only if that request muted it.
     */
    private boolean wasMusicActive;
    private int savedVolume;
    /**
     * Makes finishRecording notify the view at most once per session; startListen sets it back to
     * false.
     */
    private boolean stopRequested;
    private boolean isFirstStart = true;
    /**
     * Comes from VoiceEngineManager on each startListen and tags engine registration, method
     * records, upInfo timing and every view callback of that session.
     */
    private int sequenceId;
    boolean isPcmEnabled = true;
    boolean isWavEnabled = true;
    /**
     * Marked volatile so a write on one thread is seen by readers on another; startListen's
     * offline branch and reset both clear it.
     */
    volatile boolean isEnginePending = false;
    protected boolean isReady;
    protected boolean isTimeout = false;
    // 一次识别中的结果状态，由识别回调读写；startListen 时复位
    static final int STATE_IDLE = 0;
    static final int STATE_FINISHED = 1;
    static final int STATE_STOPPED = 2;
    boolean isFirstResult = true;
    boolean isFirstMixedResult = true;
    boolean hasFinalResult;
    boolean liteResultReceived;
    int onlineState = STATE_IDLE;
    int offlineState = STATE_IDLE;
    protected T view;
    protected VoiceConfigBean config;
    protected Context context;

    public BaseVoicePresenter(Context context) {
        LogUtil.setDebug(false);
        // Bound to the main looper, so every message and runnable queued by the send helpers runs
        // on the UI thread.
        uiHandler = new VoicePresenterHandler(this, Looper.getMainLooper());
        audioFocusListener = new AudioFocusListener(this);
        audioRecordListener = new AudioRecordCallback(this);
        preprocessListener = new PreprocessCallback(this);
        butterflyListener = new ButterflyCallback(this);
        shortAsrListener = new ShortAsrCallback(this);
        longAsrListener = new LongAsrResultListener(this);
        translateListener = new TranslateResultListener(this);
        this.context = context;

        // initialize calls the abstract createConfig while this constructor is still running, so
        // subclass field initializers have not run yet when createConfig executes.
        initialize();
    }

    /**
     * Release audio focus to resume playback of other media
     */
    final int releaseAudioFocus() {
        // Returns -1 when no AudioManager was obtained; otherwise it returns the abandonAudioFocus
        // result.
        if (audioManager == null) {
            return -1;
        } else {
            // Unmutes only under the same condition requestAudioFocus used to mute: music was
            // playing and its volume was nonzero. So this should follow a matching
            // requestAudioFocus call.
            if (wasMusicActive && savedVolume != 0) {
                if (Build.VERSION.SDK_INT >= 23) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                } else {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }

            return audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Request transient audio focus for voice recognition
     * Mutes other media playback if currently active
     */
    final int requestAudioFocus() {
        if (audioManager == null) {
            return -1;
        } else {
            // The music state is sampled before focus is requested, because a transient focus grab
            // may pause the player and make isMusicActive report false.
            wasMusicActive = audioManager.isMusicActive();
            if (wasMusicActive) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A stream already at volume 0 is left alone; API 23 and later mute through
                // adjustStreamVolume, older releases through setStreamMute.
                if (savedVolume != 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                }
            }

            // Returns the platform's focus result code, or -1 above when there is no AudioManager.
            return audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Abstract method for creating voice configuration
     * Must be implemented by subclasses to provide specific configuration
     */
    abstract VoiceConfigBean createConfig();

    // region ===== Initialization & lifecycle =====

    /**
     * Initialize the presenter with basic configuration
     */
    private void initialize() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        isReady = false;
        // Runs once during construction; a null result makes startListen report error -10001 and
        // makes the config getters return -10001.
        config = createConfig();
        resultHelper = new TextBuffer();

        // Sets the temporary paths that savePcm later writes through AudioSaver.storePcm.
        AudioSaver.init(Environment.VOICE_PCM_FILE_TEMP_PATH, Environment.VOICE_VAD_FILE_TEMP_PATH);

        log("----> SpaceVoicePresenter: " + this.toString());
    }

    /**
     * Set the view for this presenter
     */
    public void setView(T view) {
        this.view = view;
    }

    /**
     * Configure voice settings based on input parameters
     */
    public void configureFromParams(VoiceSessionConfig params) {
        if (config != null) {
            // Partial results are on by default each time this runs, so a setting turned off by an
            // earlier call does not carry over.
            config.isNeedPartResult = true;

            if (params != null) {
                // Check if partial results should be disabled
                if ((params.startDelay & 2) == 2) {
                    config.isNeedPartResult = false;
                } else if (params.label != null && params.label.equals("com.qq.ac.android")) {
                    config.isNeedPartResult = false;
                }

                // Configure sample rate based on mode
                if (params.mode == 2) {
                    sampleRate = 16000;
                } else if (params.mode == 1) {
                    sampleRate = 8000;
                }
            }
        }
    }

    /**
     * Fill device and IME information into the configuration
     */
    public void fillDeviceAndImeInfo(VoiceSessionConfig params) {
        if (config != null) {
            // Build user info tag only for ASR areas 0 and 7
            String userInfoTag = "";
            // The user-info tag is built only for ASR areas 0 and 7; every other area sends an
            // empty string.
            boolean isAsrEnabled = config.mAsrArea == 0 || config.mAsrArea == 7;
            if (isAsrEnabled) {
                userInfoTag = VoiceTextUtils.buildUserInfoTag(context, false);
            }

            // Build device information
            String androidId = SettingManager.getInstance(context).getAndroidID();
            String deviceTag = SettingManager.getInstance(context).getDeviceTag();
            String hardwareId = SettingManager.getInstance(context).getHardwareId();
            String hardwareInfo = SettingManager.getInstance(context).getHardwareInfo();
            Log.d("BaseVoiceInputPresenter", "a: " + androidId + " b: " + deviceTag + "  e: " + hardwareId + "  f: " + hardwareInfo);
            // The device tag is only logged; DeviceInfo gets the Android ID, hardware ID and
            // hardware info.
            DeviceInfo deviceInfo = new DeviceInfo(SettingManager.getInstance(context).getAndroidID(), hardwareId, hardwareInfo);
            config.setDeviceInfo(deviceInfo);

            // Build IME information
            ImeInfo imeInfo = new ImeInfo(
                    SettingManager.getInstance(context).getVersionName(),
                    params.label,
                    params.startDelay,
                    params.endDelay,
                    FeatureFlags.getChannel(),
                    SettingManager.getInstance(context).getImeUserTag(),
                    userInfoTag
            );
            config.setImeInfo(imeInfo);
        }
    }

    // =============================================
    // Listening lifecycle control
    // =============================================
    public void startListen(String sessionId) {
        log("-----> START LISTEN");
        // A missing config ends the call before any engine work and before reset, with sequence id
        // -1 given to the view.
        if (config == null) {
            if (view != null) {
                view.showErrorMessage(getErrorMessage(-10001), -10001, true, -1);
            }
            return;
        }

        // A still-live engine from an earlier session is stopped and released first. Then every
        // queued handler message and runnable is removed, so a pending timeout (what 10) or
        // partial result (what 5) cannot reach the new session.
        if (this.asrEngine != null) {
            this.asrEngine.stopAsrTranslate();
            VoiceEngineManager.getInstance()
                    .recordMethodWithArg(sequenceId, "releaseAsrTranslate", "startListen");
            this.asrEngine.releaseAsrTranslate();
            this.asrEngine = null;
            uiHandler.removeCallbacksAndMessages(null);
        }

        // A new sequence id is taken before any engine is created, so everything started below
        // carries the new id.
        sequenceId = VoiceEngineManager.getInstance().nextSequenceId();
        isFirstResult = isFirstMixedResult = true;
        hasFinalResult = liteResultReceived = false;
        stopRequested = false;
        onlineState = offlineState = STATE_IDLE;

        // Strategy 1: online recognition
        if (config.mAsrStrategy == 1) {
            // Online mode 1 only clears isWaitingResult; other online modes also start fresh
            // partial and full text buffers and set lastStartTime to -1 as a "not started" marker.
            if (config.mOnlineAsrMode == 1) {
                isWaitingResult = false;
            } else {
                hasAsrStarted = false;
                partialResult = new StringBuilder();
                fullResult = new StringBuilder();
                lastStartTime = -1L;
            }
            startEngine(sessionId);
        } else {
            isEnginePending = false;

            // Strategy 2: offline only, needs the offline library
            if (!VoiceLibLoader.loadOfflineLib()
                    && config.mAsrStrategy == 2) {
                if (view != null) {
                    view.showErrorMessage(getErrorMessage(-10005), -10005, true, -1);
                }
                return;
            }

            // An already-initialised model at this path is reused only when its ASR mode equals
            // the configured online mode; then the engine starts at once.
            if (ButterflyEngine.getButterflyInstance(config.mOffLineModelPath).isInited()
                    && ButterflyEngine.getAsrMode() == config.mOnlineAsrMode) {
                offlineEngine = ButterflyEngine.getButterflyInstance(config.mOffLineModelPath);
                offlineEngine.setButterflyListener(butterflyListener);
                offlineEngine.setSequenceId(sequenceId);
                startEngine(sessionId);
            } else {
                // An initialised instance with the wrong mode is destroyed so it can be rebuilt in
                // the configured mode.
                if (ButterflyEngine.getButterflyInstance(config.mOffLineModelPath).isInited()) {
                    ButterflyEngine.destroyButterfly();
                }

                // When the model file exists, the model is initialised in the configured mode, but
                // this branch does not call startEngine.
                if (!TextUtils.isEmpty(config.mOffLineModelPath)
                        && new File(config.mOffLineModelPath).exists()) {
                    offlineEngine = ButterflyEngine.getButterflyInstance(config.mOffLineModelPath);
                    if (offlineEngine != null) {
                        offlineEngine.setSequenceId(sequenceId);
                        offlineEngine.setButterflyListener(butterflyListener);
                        offlineEngine.initOfflineModel(config.mOnlineAsrMode);
                    }
                } else {
                    // With no model file, the error depends on getVersion(): 0 reports -10004
                    // (package not downloaded), 1 reports -10008 (package needs update), and any
                    // other value shows nothing.
                    switch (SingletonContextHolder.getInstance(context).getVersion()) {
                        case 0: {
                            if (view != null) {
                                view.showErrorMessage(getErrorMessage(-10004), -10004, true, -1);
                            }
                            break;
                        }
                        case 1: {
                            if (view != null) {
                                view.showErrorMessage(getErrorMessage(-10008), -10008, true, -1);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }

        // Reached on every path except the early returns, so per-session counters and flags are
        // cleared whether or not an engine was started.
        reset();
    }

    private void startEngine(String sessionId) {
        // Each session starts with asrType 0; dispatchResult overwrites it as messages arrive.
        asrType = 0;
        asrEngine = SogouAsrEngineFactory.createEngine(context,
                config,
                audioRecordListener,
                preprocessListener,
                shortAsrListener,
                longAsrListener,
                translateListener,
                butterflyListener,
                sequenceId);

        // If the factory returns null, nothing is started, registered or timed, and asrEngine
        // stays null, so dispatchResult drops all messages.
        if (asrEngine != null) {
            asrEngine.startAsrTranslate();
            VoiceCircuitBean voiceCircuitBean = new VoiceCircuitBean(sequenceId, asrEngine, sessionId);
            VoiceEngineManager.getInstance().register(voiceCircuitBean);
            VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "Presenter", this.getClass().getSimpleName());
            VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "VoiceConfigBean", config.toString());
            VoiceEngineManager.getInstance().recordMethod(sequenceId, "Start");

            // Upload timing info is kept only for online strategy 1 with mode 1; a new VoiceUpInfo
            // replaces any earlier one and is stamped with the current sequence id and wall-clock
            // time.
            if (config != null
                    && config.mAsrStrategy == 1
                    && config.mOnlineAsrMode == 1) {
                if (upInfo != null) {
                    upInfo = null;
                }
                upInfo = new VoiceUpInfo();
                upInfo.setStartTime(sequenceId, config.mOnlineAsrMode, System.currentTimeMillis());
            }
        }
    }

    public void stopListen() {
        log("-----> STOP LISTEN");

        // Stops recognition but keeps asrEngine, so results that arrive after the stop still pass
        // dispatchResult's engine check; any exception from the engine is swallowed.
        try {
            if (this.asrEngine != null) {
                VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "stopAsrTranslate", "stopListene");
                this.asrEngine.stopAsrTranslate();
            } else {
                log("-----> STOP FAILED , ENGINEER IS NULL");
            }
        } catch (Exception ignored) {
        }
    }

    public void cancelListen() {
        log("-----> CANCEL LISTEN");

        // upInfo is dropped without reporting an error code, unlike the error path in
        // dispatchResult.
        releaseEngine();
        if (upInfo != null) {
            upInfo = null;
        }
    }

    void releaseEngine() {
        log("-----> REALEASE ENGINE");
        // The engine is stopped before it is released, and then set to null; from then on
        // dispatchResult returns early for every message.
        if (asrEngine != null) {
            stopListen();
            VoiceEngineManager.getInstance().recordMethodWithArg(sequenceId, "releaseAsrTranslate", "releaseVoiceEngine");
            asrEngine.releaseAsrTranslate();
            asrEngine = null;
        }
        if (offlineEngine != null) {
            offlineEngine.stop();
            offlineEngine = null;
        }
    }

    void dispatchResult(int msgRef, Bundle bundle) {
        //添加标记位，上层需要知道结果从什么地方过来
        asrType = mapAsrType(msgRef);
        if (asrEngine == null) {
            return;
        }

        if (view == null) {
            return;
        }

        switch (msgRef) {
            // Recognition started: arm the timeout message
            case 2: {
                // Arms what 10 for 10 seconds; the error case always cancels it, and the
                // final-result case cancels it when the session ends.
                uiHandler.sendEmptyMessageDelayed(10, 10000L);
                if (view != null) {
                    view.onRecognizeStart();
                }
                break;
            }
            // Saved audio key name
            case 9: {
                // Delivers the name that savePcm got from AudioSaver.storePcm through sendKeyName.
                if (bundle == null || view == null) {
                    break;
                }
                view.setPcmFilePath(bundle.getString("KEY_NAME"));
                break;
            }
            // Error
            case 3: {
                // Messages from sendError carry no SESSIONEND key, so the default true is passed
                // to the view. The error code is reported once to upInfo, which is then cleared,
                // and the engine is released so later messages are ignored.
                if (bundle == null || view == null) {
                    break;
                }
                log("----> MSG_SHOW_ERRO_VIEW");
                uiHandler.removeMessages(10);
                view.showErrorMessage(
                        bundle.getString("MESSAGE", " "),
                        bundle.getInt("ERRO_CODE", -1),
                        bundle.getBoolean("SESSIONEND", true), sequenceId);
                if (upInfo != null) {
                    upInfo.setErrorCode(sequenceId, bundle.getInt("ERRO_CODE", -1));
                    upInfo = null;
                }
                releaseEngine();
                break;
            }
            // Final result
            case 4: {
                if (bundle == null || view == null) {
                    break;
                }

                // Under strategy 3, a RESULT_SOURCE of 3 marks the pending source offline (1) and
                // leaves resultSource unchanged; any other value, including a missing key (-1),
                // sets both to normal (0).
                if (config != null
                        && config.mAsrStrategy == 3) {
                    int engineType = bundle.getInt("RESULT_SOURCE", -1);
                    if (engineType == 3) {
                        pendingResultSource = resultSourceOffline;
                    } else {
                        pendingResultSource = resultSource = resultSourceNormal;
                    }
                }

                log(bundle.getString("MESSAGE", " " + bundle.getBoolean("SESSIONEND", true)));
                log("---------> FINAL RESULT: " + bundle.getString("MESSAGE", ""));
                // 最终结果取代还在排队逐字显示的中间结果
                uiHandler.removeMessages(5);
                // The timeout is cancelled only when the session ends; a missing SESSIONEND key
                // counts as ended because the default is true.
                if (bundle.getBoolean("SESSIONEND", true)) {
                    uiHandler.removeMessages(10);
                }

                view.showResultView(
                        bundle.getString("MESSAGE", ""),
                        bundle.getStringArrayList("KEY_CANDIDATE_LIST"),
                        bundle.getString("DOUTU_INFO", ""),
                        bundle.getLong("TOKEN", -1L),
                        bundle.getLong("SAMPLE_BEGIN", -1L),
                        bundle.getLong("SAMPLE_END", -1L),
                        bundle.getBoolean("SESSIONEND", true),
                        bundle.getStringArrayList("KEY_HOTWORDS"),
                        bundle.getBoolean("TRANSLATE_PART", false),
                        bundle.getInt("IS_FIRST_RESULT", 0) == 1,
                        sequenceId,
                        bundle.getLong("RECEIVE_TIME_NANOS", -1L)
                );

                break;
            }
            // Volume update
            case 1: {
                double volume = 0.0;
                if (bundle != null) {
                    volume = bundle.getDouble("VOICE_VOLUME", 0.0);
                }

                if (view != null) {
                    view.onVolumeChanged(volume);
                }
                break;
            }
            // Stop request, followed by a volume update
            case 6: {
                //停止录音
                boolean isStopRecord = false;
                boolean isDismissPop = false;
                if (bundle != null) {
                    isStopRecord = bundle.getBoolean("IS_STOP");
                    isDismissPop = bundle.getBoolean("DISMISS_POPUP");
                }

                if (view != null) {
                    view.onRecognizerStopped(isDismissPop);
                }

                // Only an IS_STOP request actually stops the engine; without it, the view is told
                // about the stop but recognition keeps running.
                if (isStopRecord) {
                    stopListen();
                }

                double volume = 0.0;
                if (bundle != null) {
                    volume = bundle.getDouble("VOICE_VOLUME", 0.0);
                }

                if (view != null) {
                    view.onVolumeChanged(volume);
                }
                break;
            }
            // Partial result
            case 5: {
                if (bundle == null || view == null) {
                    break;
                }
                // Partial results queued by sendPartialResult carry no TOKEN, SAMPLE_BEGIN,
                // PART_NO or hotwords, so those arrive as -1, -1, -1 and null.
                view.onResult(
                        bundle.getString("MESSAGE", ""),
                        bundle.getLong("TOKEN", -1L),
                        bundle.getLong("SAMPLE_BEGIN", -1L),
                        bundle.getInt("PART_NO", -1),
                        bundle.getStringArrayList("KEY_HOTWORDS"),
                        bundle.getInt("IS_FIRST_RESULT", 0) == 1,
                        sequenceId);
                break;
            }
            // Audio check finished
            case 13: {
                view.onRecognizeStop();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps message codes 0, 1 and 2 to themselves, 3 to 10 and 4 to 11; for example a final result
     * (4) sets asrType to 11, and code 5 keeps whatever asrType already was.
     */
    private int mapAsrType(int msgType) {
        int result = asrType;
        switch (msgType) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 10;
                break;
            case 4:
                result = 11;
                break;
            default:
                break;
        }

        return result;
    }

    final void log(String message) {
        // Logging is disabled
    }

    void reportStatus(int state, int sequenceId) {
        // Only state 1000 is acted on, and it tells VoiceEngineManager that the engine with this
        // sequence id has been released; every other state is ignored.
        if (state == 1000) {
            VoiceEngineManager.getInstance().onEngineRelease(sequenceId);
        }
    }

    // =============================================
    // Callback facades (implemented by subclasses)
    // =============================================
    public void onStateChanged(int state) {
    }

    public void onReady() {
    }

    public void onVolumeChanged(double volume) {
    }

    public void onError(int errorCode, String expMsg, String serverInfo) {
    }

    public void onEngineError(int errorCode, String expMsg, String serverInfo) {
    }

    public void onNetworkError(int errorCode, String expMsg, String serverInfo) {
    }

    public void onWarning(int errorCode, String expMsg, String serverInfo) {
    }

    /**
     * Send error message to UI with specific code
     */
    void sendError(int errorCode, String message) {
        // While an error message (what 3) is still queued, further errors are dropped, so the view
        // sees only the first one until it is handled.
        if (uiHandler.hasMessages(3)) {
            return;
        }

        // 引擎的回调线程持有监听器锁，在主线程停止，避免与 release() 互锁
        uiHandler.post(this::stopListen);
        // The stop runnable was posted first on the same main-looper handler, so it runs before
        // this error message is dispatched.
        Bundle bundle = new Bundle();
        bundle.putInt("ERRO_CODE", errorCode);
        bundle.putString("MESSAGE", AsrErrorMessages.getErrorMessage(errorCode));
        Message msg = uiHandler.obtainMessage(3);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     *
     * @param isStopRecord 是否停止录音
     * @param isDismissPop 是否取消面板
     */
    void sendStop(boolean isStopRecord, boolean isDismissPop) {
        Bundle b = new Bundle();
        b.putBoolean("IS_STOP", isStopRecord);
        b.putBoolean("DISMISS_POPUP", isDismissPop);
        Message msg = uiHandler.obtainMessage(6);
        msg.setData(b);
        uiHandler.sendMessage(msg);
    }

    /**
     * Send partial recognition result
     */
    boolean sendPartialResult(String text, int delay, boolean isFirstResult) {
        // Null or empty text queues nothing and returns false; otherwise the message is delayed by
        // delay milliseconds. A final result removes it if it is still queued.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE", text);
        bundle.putInt("IS_FIRST_RESULT", isFirstResult ? 1 : 0);
        // config must be non-null here because isNeededTranslate is read without a check.
        bundle.putBoolean("TRANSLATE_PART", config.isNeededTranslate);

        Message msg = uiHandler.obtainMessage(5);
        msg.setData(bundle);
        uiHandler.sendMessageDelayed(msg, delay);
        return true;
    }

    /**
     * Send saved audio key name
     */
    private void sendKeyName(String keyName) {
        // An empty name, for example when storePcm returns nothing, queues no message.
        if (TextUtils.isEmpty(keyName)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("KEY_NAME", keyName);
        Message msg = uiHandler.obtainMessage(9);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    /**
     * Send volume update message
     */
    void sendVolume(double volume) {
        // Always queued without delay as what 1, which dispatchResult passes straight to the view.
        Bundle b = new Bundle();
        b.putDouble("VOICE_VOLUME", volume);
        Message msg = uiHandler.obtainMessage(1);
        msg.setData(b);
        uiHandler.sendMessage(msg);
    }

    public void onStart() {
    }

    public void onRetry(int errorCode, String expMsg, String serverInfo) {
    }

    final void finishRecording() {
        // Guarded by stopRequested so repeated calls within one session remove what 0 and notify
        // the view only the first time.
        if (!stopRequested) {
            stopRequested = true;
            uiHandler.removeMessages(0);
            if (view != null) {
                view.onRecognizerStopped(false);
            }
        }
    }

    public void onSilence(int errorCode, String expMsg, String serverInfo) {
    }

    public void onAudioData(short[] audioData) {
    }

    public void onTextResult(String text, boolean isLongResult) {
    }

    public void onPartResult(String text, long uid, long samplePos, int partNumber) {
    }

    public void onLongResult(String text, long uid,
                             long sampleBegin, long sampleEnd,
                             List<LongAsrResponse> segments,
                             boolean isFinal) {
    }

    public void onShortResult(String text, String douTuData, long uid, int index, int mostAmount) {
    }

    public void onShortResultFull(String text, String douTuData, long uid, int index, int mostAmount, boolean isLast) {
    }

    public void onStop(boolean discardRest) {
    }

    static boolean isTerminalState(int state) {
        // Only states 2 and 8 count as terminal.
        return state == 2 || state == 8;
    }

    public void onEnd() {
    }

    public void onFinish() {
    }

    public void onResume() {
    }

    public void onIdle() {
    }

    public void onTimeout(int errorCode, String expMsg, String serverInfo) {
    }

    public void onCancel(int errorCode, String expMsg, String serverInfo) {
    }

    public void onDestroy() {
    }

    public void onObject(Object payload, boolean forceStop) {
    }

    public VoiceConfigBean getConfig() {
        return config;
    }

    public int getOnlineAsrMode() {
        // -10001 is also the config-error code used by startListen, so callers cannot tell a
        // missing config from a real mode value by range alone.
        if (config == null) {
            return -10001;
        } else {
            return config.mOnlineAsrMode;
        }
    }

    public int getAsrStrategy() {
        if (config == null) {
            return -10001;
        } else {
            return config.mAsrStrategy;
        }
    }

    final void savePcm() {
        // Saves only when config asks for WAV output; the sample rate is the one chosen by
        // configureFromParams, 16000 by default.
        if (config != null && config.isSaveWav) {
            sendKeyName(AudioSaver.storePcm(1, sampleRate));
        }
    }

    ShortAsrResponse convertShortAsr(ShortAsrCandidates mealyCandi) {
        if (mealyCandi == null) {
            return null;
        }

        ShortAsrResponse bfyResult = new ShortAsrResponse();
        bfyResult.setAmount(mealyCandi.getAmount());
        bfyResult.setDouTuData(mealyCandi.getDoutuData());
        bfyResult.setMessage(mealyCandi.getMessage());
        bfyResult.setStatus(mealyCandi.getStatus());


        // Null content gives an empty list; a positive wbest amount splits the content into
        // pieces, and otherwise the whole content is the single entry.
        List<String> bur = new ArrayList<>();
        if (mealyCandi.getContent() != null) {
            String content = mealyCandi.getContent();
            if (mealyCandi.getWbest_amount() > 0) {
                try {
                    JSONArray array = mealyCandi.getWbest_array();
                    if (array != null && array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // bg and ed are treated as 1-based positions. For content "abcdef"
                            // with a first range bg 3, ed 5, the prefix substring(0, 2) is "ab"
                            // and the piece substring(2, 4) is "cd".
                            int weidanciBegin = jsonObject.getInt("bg");
                            int weidanciEnd = jsonObject.getInt("ed");

                            // The text before the first range is added once; text between ranges
                            // and after the last ed-1 is not added.
                            if (i == 0) {
                                bur.add(content.substring(0, weidanciBegin - 1));
                            }
                            String temp = content.substring(weidanciBegin - 1, weidanciEnd - 1);
                            if (temp != null) {
                                bur.add(temp);
                            }
                        }
                    }

                } catch (Exception ignored) {
                }
            } else {
                bur.add(content);
            }
        }
        bfyResult.setContent(bur);
        return bfyResult;
    }

    /**
     * Get error message for the given code with config-specific text
     */
    final String getErrorMessage(int errorCode) {
        String result;
        switch (errorCode) {
            case -10004:
                // Codes -10004 and -10008 read config to choose offline-mode wording for strategy
                // 2, so config must be non-null for them; startListen only sends these after its
                // own config check.
                result = config.mAsrStrategy == 2 ?
                        context.getResources().getString(R.string.voice_offline_package_not_down_offline_mode) :
                        context.getResources().getString(R.string.voice_offline_package_not_down);
                break;
            case -10008:
                result = config.mAsrStrategy == 2 ?
                        context.getResources().getString(R.string.voice_offline_package_need_update_offline_mode) :
                        context.getResources().getString(R.string.voice_offline_package_need_update);
                break;
            case -10006:
                result = context.getResources().getString(R.string.voice_service_has_start);
                break;
            case -10003:
                result = context.getResources().getString(R.string.voice_silence_error);
                break;
            case -10007:
                result = context.getResources().getString(R.string.network_ungelivable);
                break;
            case -10005:
                result = context.getResources().getString(R.string.voice_offline_not_init);
                break;
            case -10001:
                result = context.getResources().getString(R.string.voice_config_error);
                break;
            case -10002:
                result = context.getResources().getString(R.string.voice_request_error);
                break;
            // Any code not listed falls back to the generic voice error text.
            default:
                result = context.getResources().getString(R.string.voice_default_error);
                break;
        }
        return result;
    }

    /**
     * Release all resources and listeners
     */
    public void release() {
        log("PRESENTER HAS REYCLE");
        // cancelListen goes through releaseEngine, which stops and clears both engines before the
        // checks below.
        cancelListen();
        reset();
        if (asrEngine != null) {
            asrEngine.stopAsrTranslate();
            asrEngine.releaseAsrTranslate();
            asrEngine = null;
        }
        if (offlineEngine != null) {
            offlineEngine.stop();
            offlineEngine.cancel();
        }

        // Removing all callbacks and messages keeps queued timeouts, partials or posted stops from
        // running after release.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        // The cleared listeners are the ones startEngine passes to the engine factory.
        audioRecordListener = null;
        preprocessListener = null;
        shortAsrListener = null;
        longAsrListener = null;
        butterflyListener = null;
    }

    public void reset() {
        // Clears counters and flags shared with the recognition callbacks; it does not touch
        // stopRequested or the online and offline result states, which startListen resets itself.
        resultSource = resultSourceNormal;
        pendingResultSource = resultSourceNormal;
        isWaitingResult = false;
        errorCount = 0;
        voiceVolume = 0.0;
        asrType = 0;
        // resultHelper is created in initialize, so it is null only if reset runs before
        // construction finishes.
        if (resultHelper != null) {
            resultHelper.reset();
        }
        isWaitingResult = false;
        isEnginePending = false;
        isTimeout = false;
        isPartResultPending = false;
    }
}
