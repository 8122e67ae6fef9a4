/*
 * Voice-input keyboard panel: a voice button starts recognition, tip text and a wave curve show
 * the listening state, and a bottom function bar sits along the lower edge. Construction builds
 * the recognizer controller and then the layout, in that order, because the layout hands the
 * controller to the delete button. A click on the voice button runs onVoiceStart, which checks
 * privacy and permission, refreshes the controller's area and config, sets viewState and calls
 * updateState. updateState swaps between the idle and listening layouts. Recognition results
 * arrive through onResult and showFinalResult and leave through the InputTextWriter registered as
 * result committer.
 */
package com.sohu.inputmethod.voiceinput.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.ime.xiaodianlao.R;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.ui.BottomFunctionViewLayout;

import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.AsrEngineMapper;
import unnamed.CharacterViewHandler;
import unnamed.CharacterVoiceController;
import unnamed.Dimens;
import unnamed.DrawableLoader;
import unnamed.ImeViewManager;
import unnamed.InputTextWriter;
import unnamed.ResourceColors;
import unnamed.ToastHelper;
import unnamed.VoiceDimenConfig;

public class CharacterVoiceInputView extends VoiceInputView implements View.OnClickListener {
    private int[] gradientColors;
    private BottomFunctionViewLayout bottomFunctionLayout;
    private CharacterVoiceController speechRecognizerController;
    private RelativeLayout voiceButton;
    private VoiceTipsView tipsView;
    private String[] speechAreaArray;
    private int speechAreaIndex;
    private InputTextWriter resultCommitterImpl;
    private Rect layoutRect;
    private Rect tipsRect;
    private long lastClickTime;
    private Drawable pullArrowDrawable;

    /**
     * Message 100 is posted here two seconds after a stop tap. updateState removes every pending
     * message, so any state change within that time cancels it.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new CharacterViewHandler(this);

    public CharacterVoiceInputView(Context context) {
        super(context);
        // The rects and writer must exist before initialize(): initView2 writes tipsRect,
        // onMeasure fills layoutRect, and initData registers resultCommitterImpl.
        layoutRect = new Rect();
        resultCommitterImpl = new InputTextWriter(handler);
        gradientColors = new int[]{ResourceColors.accentColor, ResourceColors.primaryColor};
        tipsRect = new Rect();
        initialize();
    }

    private void initialize() {
        // initData must run first because its onWaveHidden call creates the controller that
        // initView2 passes to the delete button.
        initData();
        initView2();
    }

    private void initData() {
        onWaveHidden();
        speechAreaArray = context.getResources().getStringArray(R.array.voiceinput_speecharea_list);
        for (String it : speechAreaArray) {
            Log.d("CharacterVoiceInputView", "mSpeechAreaArray: " + it);
        }
        speechAreaIndex = SettingManager.getInstance(context).getSpeechAreaIndex();
        Log.d("CharacterVoiceInputView", " mSpeechAreaIndex: " + speechAreaIndex);
        // isSpeechAreaSupported always returns true, so the area index is reset to 0 in memory and
        // in settings exactly when AppPrefs reports no area support.
        if (isSpeechAreaSupported() && !AppPrefs.supportsSpeechArea(context)) {
            speechAreaIndex = 0;
            SettingManager.getInstance(context).setSpeechAreaIndex(0);
        }
        setVoiceResultCommitter(resultCommitterImpl);
    }

    @Override
    protected void initView() {
        // Only in state 1 does this stop recording. The recognized animation and the delayed
        // message 100 happen only when a curve view exists.
        if (viewState == 1) {
            onVoiceStop();
            if (curveView != null) {
                curveView.startRecognizedAnimation();
                lastClickTime = System.currentTimeMillis();
                uiHandler.sendEmptyMessageDelayed(100, 2000L);
            }
        }
    }

    @Override
    public void onWaveHidden() {
        super.onWaveHidden();
        // Rebuilds the controller when either reference is null, for example after
        // clearFunctionSelectConnecter dropped it. Both fields then point to the same object.
        if (speechRecognizerController == null || recognizer == null) {
            speechRecognizerController = new CharacterVoiceController(context);
            recognizer = speechRecognizerController;
            recognizer.setView(this);
        }
        ensureWaveView();
    }

    private void initView2() {
        int keyboardWidth = Dimens.keyboardWidth;
        int voiceViewHeight = ImeViewManager.voiceViewHeight;

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(keyboardWidth, voiceViewHeight);
        setMinimumWidth(keyboardWidth);
        setMinimumHeight(voiceViewHeight);
        View kbLayout = Dimens.isRoundKeyboard
                ? View.inflate(this.context, R.layout.round_voice_keyboard_layout, null)
                : View.inflate(this.context, R.layout.voice_keyboard_layout, null);
        kbLayout.setLayoutParams(layoutParams);
        addView(kbLayout);
        bottomFunctionLayout = new BottomFunctionViewLayout(context, this);
        addView(bottomFunctionLayout);
        bottomFunctionLayout.setCurrentKeyboardType(1);

        /*Voice Button*/
        voiceButton = (RelativeLayout) kbLayout.findViewById(R.id.voice_button);
        final RelativeLayout.LayoutParams voiceButtonParams = (RelativeLayout.LayoutParams) voiceButton.getLayoutParams();
        voiceButtonParams.width = VoiceDimenConfig.voiceButtonWidth;
        voiceButtonParams.height = VoiceDimenConfig.voiceButtonHeight;
        // Round keyboards take a fixed margin from VoiceDimenConfig; other keyboards scale a
        // dimension resource.
        voiceButtonParams.topMargin = Dimens.isRoundKeyboard
                ? VoiceDimenConfig.roundStartMarginTop
                : resources.scaleDimension(R.dimen.ime_voice_view_start_button_margin_top);
        voiceButton.setLayoutParams(voiceButtonParams);

        ImageView voiceIcon = (ImageView) kbLayout.findViewById(R.id.voice_button_icon);
        final RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) voiceIcon.getLayoutParams();
        iconParams.width = VoiceDimenConfig.voiceIconWidth;
        iconParams.height = VoiceDimenConfig.voiceIconHeight;
        voiceIcon.setLayoutParams(iconParams);

        Drawable background = DrawableLoader.getDrawable(getContext(), R.drawable.bg_voice_button);
        // The accent-to-primary gradient, top-left to bottom-right, is applied only when the
        // loaded drawable is a GradientDrawable; any other drawable is used as loaded.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColors(gradientColors);
            ((GradientDrawable) background).setGradientType(GradientDrawable.LINEAR_GRADIENT);
            ((GradientDrawable) background).setOrientation(GradientDrawable.Orientation.TL_BR);
        }
        voiceButton.setBackground(background);

        /*Tips*/
        tipsView = (VoiceTipsView) kbLayout.findViewById(R.id.voice_tip);
        tipsRect.bottom = voiceViewHeight;
        // The tips area sits on the bottom edge, 7.2% of the keyboard width tall and 11.9% wide,
        // centred. Example: width 1000 gives top = height − 72, left = 881 / 2 = 440, right = 559.
        tipsRect.top = (int) (tipsRect.bottom - 0.072f * keyboardWidth);
        tipsRect.left = (int) (keyboardWidth - 0.119f * keyboardWidth) / 2;
        tipsRect.right = (int) (tipsRect.left + 0.119f * keyboardWidth);
        if (pullArrowDrawable == null) {
            pullArrowDrawable = context.getResources().getDrawable(R.drawable.pull_arrow);
        }

        voiceButton.setOnClickListener(this);
        ((VoiceDelete) kbLayout.findViewById(R.id.voice_delete)).setPresenter(speechRecognizerController);

        CharacterVoiceInputView this_ = this;
        tipsView.setOnClickListener(v -> this_.onWaveClicked((View) v));

    }

    private void onWaveClicked(View view) {
        if (viewState == 1) {
            onVoiceStop();
            if (curveView != null) {
                curveView.startRecognizedAnimation();
                lastClickTime = System.currentTimeMillis();
                uiHandler.sendEmptyMessageDelayed(100, 2000L);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: keyboard width 1000, bar width 800, bar height 120 and panel height 400 give
        // left 100, right 1000, top 280, bottom 400. The bar is therefore measured at exactly 900
        // by 120.
        int height = bottomFunctionLayout.getViewHeight();
        layoutRect.bottom = ImeViewManager.voiceViewHeight;
        layoutRect.left = (Dimens.keyboardWidth - bottomFunctionLayout.getViewWidth()) / 2;
        layoutRect.right = Dimens.keyboardWidth;
        layoutRect.top = ImeViewManager.voiceViewHeight - height;
        bottomFunctionLayout.measure(
                MeasureSpec.makeMeasureSpec(layoutRect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutRect.height(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After RelativeLayout places its children, the bar is moved to the rect computed in
        // onMeasure.
        super.onLayout(changed, l, t, r, b);
        bottomFunctionLayout.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
    }

    @Override
    protected void updateState() {
        super.updateState();
        uiHandler.removeCallbacksAndMessages(null);
        // States 1 and 2 show the listening layout. States 3 and 4 and any other value, including
        // 0 from onReset, show the idle layout; state 4 first shows a no-network toast.
        switch (viewState) {
            case 3:
                showIdleState();
                return;
            case 2:
            case 1: /*开始录音*/
                showListeningState();
                return;
            case 4: /* 网络不可用 */
                ToastHelper.showToast(
                        this.context,
                        this.context.getResources().getString(R.string.voice_kb_voice_no_net)
                );
                showIdleState();
                return;
            default:
                showIdleState();
        }
    }

    private void showIdleState() {
        voiceButton.setVisibility(View.VISIBLE);
        bottomFunctionLayout.setVisibility(View.VISIBLE);
        if (curveView != null) {
            curveView.startDefaultAnimation();
            curveView.setVisibility(View.GONE);
        }
        tipsView.setText(getTipText());
        tipsView.setTextColor(getResources().getColor(R.color.voice_input_tip_language_color));
        // Text sizes are raw pixels (24 here, 28 while listening) and are not scaled by density.
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0F);

        tipsView.setTypeface(Environment.sBASE_TYPEFACE_DROID);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        // The tip uses the stop-button margin in states 1 and 2 and the tip margin otherwise.
        if (viewState == 1 || viewState == 2) {
            layoutParams.topMargin = Dimens.isRoundKeyboard
                    ? VoiceDimenConfig.roundStopMarginTop
                    : resources.scaleDimension(R.dimen.ime_voice_view_stop_button_margin_top);
        } else {
            layoutParams.topMargin = Dimens.isRoundKeyboard
                    ? VoiceDimenConfig.roundTipMarginTop
                    : resources.scaleDimension(R.dimen.ime_voice_view_tip_margin_top);
        }
        tipsView.setLayoutParams(layoutParams);
    }

    private void showListeningState() {
        voiceButton.setVisibility(View.GONE);
        bottomFunctionLayout.setVisibility(View.GONE);
        if (curveView != null) {
            curveView.setVisibility(View.VISIBLE);
        }
        tipsView.setText(getTipText());
        tipsView.setTextColor(getResources().getColor(R.color.voice_input_tip_color));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.0F);
        RelativeLayout.LayoutParams stopParam =
                (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        stopParam.topMargin = Dimens.isRoundKeyboard
                ? VoiceDimenConfig.roundStopMarginTop
                : resources.scaleDimension(R.dimen.ime_voice_view_stop_button_margin_top);
        tipsView.setLayoutParams(stopParam);
    }

    public String getTipText() {
        String tipText = "";
        // In states 1 and 2 the tip shows the stop-speech string. Otherwise it names the language
        // for the stored speech-area index: 1 English, 2 Cantonese, anything else Mandarin. The
        // index is read fresh from settings, not from speechAreaIndex.
        if (viewState == 1 || viewState == 2) {
            tipText = context.getString(R.string.voice_kb_stop_speech);
        } else {
            switch (SettingManager.getInstance(context).getSpeechAreaIndex()) {
                case 1:
                    tipText = "点击说" + "英语";
                    break;
                case 2:
                    tipText = "点击说" + "粤语";
                    break;
                default:
                    tipText = "点击说" + "普通话";
                    break;
            }
        }
        return tipText;
    }

    @Override
    public void setWaveSize(int w, int h) {
        super.setWaveSize(w, h);
    }

    @Override
    void onStateReset() {
        // Runs before each listen so the current ASR area and session config reach the controller.
        speechRecognizerController.updateAsrArea(AsrEngineMapper.getAsrEngineType(context, false));
        speechRecognizerController.configureFromParams(extraConfigInfo);
    }

    @Override
    public void onVoiceStart() {
        // Privacy is checked first, and the permission check runs only once privacy is accepted.
        // Either failure opens its prompt and abandons the start.
        if (!checkPrivacyAccepted() || !checkRecordPermission()) {
            return;
        }
        super.onVoiceStart();
        if (recognizer != null) {
            errorCount = 0;
            onStateReset();
            // Listening starts when the network is up or the controller uses an offline strategy;
            // otherwise state 4 shows the no-network toast and the idle layout.
            if (Environment.isNetworkAvailable(context) || speechRecognizerController.isOfflineStrategy()) {
                viewState = 1;
                recognizer.startListen("startListen");
                updateState();
                return;
            }
            viewState = 4;
            updateState();
        }
    }

    @Override
    public void onReset() {
        viewState = 0;
        updateState();
    }

    @Override
    public void onVolumeChanged(double geRM) {
        super.onVolumeChanged(geRM);
        if (curveView != null) {
            curveView.onVolumeChanged(geRM);
        }
    }

    @Override
    public void onResult(String sourceText, long startTime, long endTime, int i, ArrayList<String> localResults, boolean isFinal, int errorCode) {
        super.onResult(sourceText, startTime, endTime, i, localResults, isFinal, errorCode);
        // resultReceived is set before the text is committed; isFinal and errorCode pass through
        // unchanged.
        resultReceived = true;
        commitResult(sourceText, false, isFinal, errorCode);
    }

    @Override
    public void showFinalResult(String str, ArrayList<String> localResults, String imageUrl, long mediaId, boolean isFinal, ArrayList<String> recordList, boolean isActiveDismiss, int errorCode, long dismissDuration) {
        // Without a committer nothing is delivered. With one, the final result is built from
        // localResults, isFinal and mediaId, and only when a recognizer exists.
        if (resultCommitter == null) {
            return;
        }
        if (recognizer != null) {
            resultCommitter.onFinalResult(false, buildResultInfo(localResults, isFinal, mediaId), isActiveDismiss, errorCode, dismissDuration);
        }

    }

    @Override
    public void clearFunctionSelectConnecter() {
        super.clearFunctionSelectConnecter();
        // Cancels recognition and drops the controller so the next onWaveHidden builds a fresh
        // one. It then sends the committer an empty partial result with error code -1.
        if (speechRecognizerController != null) {
            speechRecognizerController.cancelListen();
            speechRecognizerController = null;
        }
        resultCommitter.onPartialResult("", true, false, -1);
    }

    @Override
    public void onVoiceDestroy() {
        super.onVoiceDestroy();
        // Unlike clearFunctionSelectConnecter, this keeps the controller for reuse.
        if (speechRecognizerController != null) {
            speechRecognizerController.cancelListen();
        }
        resultCommitter.onPartialResult("", true, false, -1);
    }

    @Override
    public void onClick(View v) {
        // Only the voice button starts recognition; clicks from any other view with this listener
        // do nothing.
        if (v.getId() == R.id.voice_button) {
            onVoiceStart();
        }
    }

    private boolean isSpeechAreaSupported() {
        return true;
    }

}
