/*
 * Abstract voice input panel that reacts to recognizer callbacks, tracks a view state and owns a
 * CurveAnimationView, which it creates hidden. A recognition start records a time. An error less
 * than a second later is stored and deferred as message 102 on the handler, while later errors
 * show a toast, cancel listening and commit an empty partial result. Results return the curve to
 * its default animation unless the recognizer is in online mode 2, and non-empty, non-direct
 * results go to the subclass's showFinalResult. clearFunctionSelectConnecter tears down the curve,
 * recognizer and pending messages, while onVoiceDestroy only resets and cancels.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.voiceinput.bean.VoiceResultInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseVoicePresenter;
import unnamed.InputViewHandler;
import unnamed.ManagedComponent;
import unnamed.RecognizeListener;
import unnamed.Dimens;
import unnamed.ResourceColors;
import unnamed.ScreenScaler;
import unnamed.ToastHelper;
import unnamed.VoiceDimenConfig;
import unnamed.VoiceResultCallback;
import unnamed.VoiceSessionConfig;
import unnamed.VoiceTextUtils;

public abstract class VoiceInputView extends BaseVoiceView implements ManagedComponent, RecognizeListener {

    /**
     * These three hold the last deferred error. showErrorMessage overwrites them on its early
     * path, and the static getters read them back.
     */
    private int errorCode = -10007;           // 错误码
    private String errorMessage = "\u7f51\u7edc\u4e0d\u7ed9\u529b";      // 错误信息
    private boolean sessionEnd = true;            // 本次错误结束本次引擎回话

    protected int viewState = STATE_DEFAULT; // 当前页面状态
    protected static final int STATE_DEFAULT = 0; // 默认页面, 等待用户动作
    private static final int STATE_WAITING = 2; // 等待结果状态
    private static final int STATE_RECOGNIZED = 3; // 网络返回结果状态

    public boolean resultReceived = false;        // 识别结果返回的标志位
    private String pcmFilePath;               // * 本次识别对应的音频文件
    protected float playbackScale = 1f;

    protected BaseVoicePresenter recognizer;
    private int accentColor; // 强调色
    protected CurveAnimationView curveView;
    /**
     * Stored so ensureWaveView can reapply the last size. setWaveSize does not use them for layout
     * itself.
     */
    private int waveWidth, waveHeight;

    @SuppressLint("HandlerLeak")
    protected Handler handler = new InputViewHandler(this);
    protected ScreenScaler resources;

    public static int getErrorCode(VoiceInputView view) {
        return view.errorCode;
    }

    public static String getErrorMessage(VoiceInputView view) {
        return view.errorMessage;
    }

    public static void debugLog(VoiceInputView view, String msg) {
        view.logDebug(msg);
    }

    public static boolean isSessionEnd(VoiceInputView view) {
        return view.sessionEnd;
    }

    public VoiceInputView(Context ctx) {
        super(ctx);
        // Created before initialize because setWaveSize, reached through ensureWaveView, calls
        // resources.scaleDimension on non-tablet devices.
        resources = new ScreenScaler(ctx);
        initialize();
    }

    // =============================Init=============================================
    private void initialize() {
        initData();
        initView2();
    }

    /**
     * 主要处理初始数据
     */
    private void initData() {
        logDebug( "initData");

    }

    protected void initView() {
    }

    private void initView2() {
        logDebug( "initView");
        setBackgroundColor(ResourceColors.backgroundColor);
        setWillNotDraw(false);

        // Read before ensureWaveView, which passes it to the CurveAnimationView constructor.
        accentColor = getResources().getColor(R.color.voice_input_focus_color);

        ensureWaveView();
    }

    public void ensureWaveView() {
        // The curve is created only once. The size is reapplied on every call, which also sets the
        // curve to GONE.
        if (curveView == null) {
            curveView = new CurveAnimationView(context, accentColor);
            // A click on the curve runs the initView hook, which is empty in this class.
            curveView.setOnClickListener(v -> this.onWaveClicked(v));
            addView(curveView);
        }
        setWaveSize(waveWidth, waveHeight);
    }

    private void onWaveClicked(View view) {
        initView();
    }

    @Override
    public void setExtraConfigInfo(VoiceSessionConfig configInfo) {
        super.setExtraConfigInfo(configInfo);
        // recognizer must be non-null here, and clearFunctionSelectConnecter sets it to null.
        recognizer.fillDeviceAndImeInfo(configInfo);
    }

    public void resetState() {
        viewState = STATE_DEFAULT;
        updateState();
    }

    public void setWaveSize(int w, int h) {
        waveWidth = w;
        waveHeight = h;
        CurveAnimationView curve = curveView;
        if (curve != null) {
              // Changes only the bar count that onMeasure uses, since the curve built its bars in
              // its constructor.
              curve.setPointCounts(19);

            ViewGroup.LayoutParams lp = curve.getLayoutParams();
            // Params are created only when none exist yet: the width comes from VoiceDimenConfig
            // and the height from the curve's own onMeasure.
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(VoiceDimenConfig.curveViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                curve.setLayoutParams(lp);
            }

            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lpr = (RelativeLayout.LayoutParams)lp;
                lpr.topMargin = Dimens.isTablet ? VoiceDimenConfig.curveTopMargin : resources.scaleDimension(R.dimen.ime_voice_view_wave_margin_top);

                lpr.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            curve.setScale(1f, 1f);
            // While GONE, the curve's onVolumeChanged, randomizeBars and both start methods return
            // without animating, because each requires VISIBLE.
            curve.setVisibility(GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    abstract void onStateReset();

    public void onWaveHidden() {
    }

    protected void updateState() {
        logDebug( "CurState: " + viewState);

        switch (viewState) {
            case STATE_DEFAULT:

                break;
            case STATE_WAITING:

                break;
            case STATE_RECOGNIZED:

                break;
        }
    }

    @Override
    public void onVolumeChanged(double volumedB) {
        // Do nothing here
    }

    // =======================================================
    // 语音相关逻辑
    // =======================================================

    @Override
    public void onVoiceStart() {
        // Only when both base-class checks pass are all pending handler messages, including a
        // deferred error, cleared.
        if (!checkPrivacyAccepted()) {
            return;
        }
        if (!checkRecordPermission()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onVoiceStop() {
        logDebug( "stopListen: ");
        if (recognizer != null) {
            recognizer.stopListen();
        }
    }

    @Override
    public void onVoiceCancel() {
        logDebug( "cancelListen  ");
        // 停止动画
        stopWave();

        if (recognizer != null) {
            recognizer.cancelListen();
        }

        // updateState runs only on a change of state, so a repeated cancel leaves it alone.
        if (viewState != STATE_RECOGNIZED) {
            viewState = STATE_RECOGNIZED;
            updateState();
        }
    }

    public void stopWave() {
        // 停止动画
        if (curveView != null) {
            curveView.resetBars();
        }
    }

    public void onReset() {
        //Do nothing here
    }

    // 引擎开始收音：一次识别从此开始计时
    @Override
    public void onRecognizeStart() {
        resultReceived = false;
        // showErrorMessage measures from this time to decide whether an error came too early to
        // show.
        startTime = System.currentTimeMillis();
    }

    // 收音检查结束：停下音量波形
    @Override
    public void onRecognizeStop() {
        stopWave();
    }

    @Override
    public  void onRecognizerStopped(boolean state) {
        // Acts only while waiting for a result: it drops the deferred error and shows the restart
        // view.
        if (viewState == STATE_WAITING) {
            logDebug( "showDefaultView");
            handler.removeMessages(102);
            viewState = STATE_RECOGNIZED;
            showRestartView();
        }
    }

    public void restartListening() {
        onVoiceStop();
        // Resetting the clock opens a fresh one-second window for deferring errors.
        startTime = System.currentTimeMillis();
        viewState = STATE_DEFAULT; // 内部状态切换
        updateState();
    }

    private long startTime = 0L;

    private long errorTime = 0L;

    protected int errorCount = 0;

    @Override
    public void showErrorMessage(String errorMsg, int errorCode, boolean isSessionEnd, int haterSeqID) {
        if (!SettingManager.getInstance(context).isVoiceErrorTipEnabled()) {
            return;
        }

        if (!checkRecordPermission()) {
            return;
        }

        resultReceived = false;

        // Only the first error is handled. errorCount returns to 0 only on the early path below,
        // so after a late error, later ones return here unless a subclass resets the protected
        // counter.
        errorCount++;
        if (errorCount > 1) {
            return;
        }

        errorTime = System.currentTimeMillis();
        long time = errorTime - startTime;
        logDebug( "showErrorMsgView  code: " + errorCode + "   msg: " + errorMsg + "  isSessionEnd:  "
                + isSessionEnd + "   sessionId: " + haterSeqID);
        // With startTime 0, an error at 400 ms is stored and message 102 is sent 1 s later,
        // replacing any earlier one. An error at 1500 ms skips this branch and is shown now.
        if (time < 1000L) {
            handler.removeMessages(102);
            this.errorMessage = errorMsg;
            this.errorCode = errorCode;
            this.sessionEnd = isSessionEnd;
            handler.sendEmptyMessageDelayed(102, 1000L);
            errorCount = 0;
            return;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showToast(context, errorMsg);
        }
        viewState = STATE_RECOGNIZED;
        handler.removeMessages(102);
        if (curveView != null) {
            logDebug( "showDefaultView ERROR");
            curveView.startDefaultAnimation();
        }
        updateState();
        // onVoiceCancel stops the wave and cancels the recognizer. viewState is already
        // STATE_RECOGNIZED, so it does not call updateState again.
        onVoiceCancel();

        if (resultCommitter != null) {
            resultCommitter.onPartialResult("", true, false, haterSeqID);
        }
    }

    @Override
    public void showResultView(String resultString, ArrayList<String> hasPunctuationResultArray, String subMode, long startSeqNo, long endSeqNo, long cost_time, boolean isLastSession, ArrayList<String> confidenceArray, boolean isDirectResult, boolean isUpdate, int haterSeqID, long voiceRecountTime) {

        logDebug( "showResultView : result : " + resultString + " isSessionEnd : " + isLastSession);
        if (recognizer == null) {
            return;
        }

        // Online mode 2 is treated as long-time, as in buildResultInfo. In that mode a result
        // leaves the pending error message and the curve animation untouched.
        boolean longTime = recognizer.getOnlineAsrMode() == 2;
        resultReceived = true;
        // 停掉动画，回到默认状态
        if (!longTime) {
            handler.removeMessages(102);
            if (curveView != null) {
                logDebug( "showDefaultView SHORT RESULT");
                curveView.startDefaultAnimation();
            }
        }

        // Empty strings and direct results never reach showFinalResult.
        if (!TextUtils.isEmpty(resultString) && !isDirectResult) {

            //显示最终语音识别结果
            showFinalResult(resultString, hasPunctuationResultArray, subMode, cost_time, isLastSession, confidenceArray, isUpdate, haterSeqID, voiceRecountTime);
        }
    }

    /**
     * 显示最终的识别结果
     *
     * @param resultString 识别结果的String形式（有标点）
     * @param hasPunctuationResultArray *已添加* 有标点的识别结果List形式
     * @param subMode 当前语音子模式
     * @param cost_time 耗时时间
     */
    public abstract void showFinalResult(String resultString, ArrayList<String> hasPunctuationResultArray,
            String subMode, long cost_time, boolean isLastSession, ArrayList<String> confidenceArray,
            boolean isUpdate, int haterSeqID, long voiceRecountTime);

    /**
     * 显示"请重试"界面，标识一次语音识别结果输出完成
     */
    public void showRestartView() {
        logDebug( "showRestartView");
        resultReceived = false; // 视为一次语音识别结束
        // onVoiceCancel already moves to STATE_RECOGNIZED when needed. The two lines after it set
        // the state again and always call updateState.
        onVoiceCancel();
        viewState = STATE_RECOGNIZED;
        updateState();
    }

    @Override
    public void setPcmFilePath(String filePath) {
        pcmFilePath = filePath;
    }

    @Override
    public void onResult(String result, long timeLength, long voiceStartTime,
                               int waveTotalSize, ArrayList<String> hasPunctuationResultArray, boolean longTime, int subStatusMachineId) {
    }

    public void setResultCommitter(VoiceResultCallback committer) {
        resultCommitter = committer;
    }

    /**
     * 将当前语音识别结果转变为VoiceResultInfo类，以方便加工.
     *
     * @param hasPunctuationResultArray *已添加* 含有标点的识别结果
     * @return Handle the result information of speech recognition
     */
    protected VoiceResultInfo buildResultInfo(List<String> hasPunctuationResultArray,
                                              boolean longTime, long voiceRecountTime) {
        // recognizer and extraConfigInfo must be non-null. The longTime argument goes to the
        // Builder constructor, while isLongTime is recomputed from the recognizer's mode, and
        // offline means an ASR strategy other than 1.
        List<String> result = VoiceTextUtils.processTextList(hasPunctuationResultArray, SettingManager.getInstance(context).getVoiceTextProcessFlag());
        boolean longRec = recognizer.getOnlineAsrMode() == 2;
        boolean offlineDetail = recognizer.getAsrStrategy() != 1;
        // The area code also decides translate mode: codes 3 through 10 inclusive set it, so 5
        // does and 2 or 11 do not.
        int areaCode = recognizer.getConfig().mAsrArea;
        VoiceResultInfo.Builder builder = new VoiceResultInfo.Builder(result, longTime);
        builder.setChannelType(extraConfigInfo.offsetCount)
                .setFrequencySet(extraConfigInfo.mode)
                .setVoiceInputApp(extraConfigInfo.retryCount)
                .isLongTime(longRec)
                .isOffline(offlineDetail)
                .setSpeechAreaIndex(areaCode)
                .setSpeechId(String.valueOf(voiceRecountTime))
                .setPcmFilePath(pcmFilePath);
        // 实时译 or 录音译
        builder.isTranslateMode(areaCode >= 3 && areaCode <= 10);
        return builder.create();
    }

    public void commitResult(String result, boolean longTime, boolean isFirstResult, int seqId) {
        // Without a committer the result is dropped.
        if (resultCommitter == null) {
            return;
        }
        resultCommitter.onPartialResult(result, longTime, isFirstResult, seqId);
    }

    @Override
    public void clearFunctionSelectConnecter() {
        // The curve is removed, released and nulled, so ensureWaveView would build a new one. The
        // recognizer is released and nulled, so the null-checked calls skip it, and all pending
        // messages are cleared.
        super.clearFunctionSelectConnecter();
        resetState();

        if (curveView != null) {
            removeView(curveView);
            curveView.releaseBars();
            curveView = null;
        }

        if (recognizer != null) {
            recognizer.release();
            recognizer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onVoiceDestroy() {
        // Unlike clearFunctionSelectConnecter, this keeps the curve and recognizer and only resets
        // the bars and cancels listening.
        super.onVoiceDestroy();
        resetState();
        if (curveView != null)
            curveView.resetBars();
        if (recognizer != null)
            recognizer.cancelListen();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The body is empty, so messages passed here and through debugLog are discarded.
     */
    private void logDebug(String msg) {
    }
}
