/*
 * Acts as the Android input method service. onCreate registers this instance with the shared
 * holders, prepares the native engine, then builds the input state controller, view manager,
 * message handler and helper. Later lifecycle callbacks keep the public static flags current and
 * pass show, hide and finish events to ImeViewManager. The input view itself is managed by
 * ImeViewManager, and the service always runs full screen with an extract text view.
 */
package com.sohu.inputmethod.sogou;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evrovan.network.DeclareAliveReceiver;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import unnamed.CandidateManager;
import unnamed.ComponentRegistry;
import unnamed.CtaHelperExtend;
import unnamed.ExpressionIconInfo;
import unnamed.ImeServiceHolder;
import unnamed.ImeViewManager;
import unnamed.ImsMessageHandler;
import unnamed.InputConnectionHolder;
import unnamed.InputHelper;
import unnamed.InputStateController;
import unnamed.InputStateImpl;
import unnamed.TextCommitterFactory;
import unnamed.VoiceModelDownloader;

public final class SogouIME extends InputMethodService {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance; the
     * static flags below follow the input lifecycle and are read from other code.
     */
    public static SogouIME instance = null;
    public static boolean keyboardVisible = false;
	public static boolean isFloating = false;
    public static boolean isInputActive = false;
    public static boolean isNumericInput = false;
    // 编辑框的输入类型：数字/电话为类别（2、3），文本为其变体（128 密码）
    public int inputState;
    private InputStateController inputController;
    private InputHelper inputHelper;
    private ImsMessageHandler messageHandler;
    private DeclareAliveReceiver declareAliveReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before any setup so the calls below can reach the service through the static
        // holders.
        instance = this;
        ImeServiceHolder.setIme(this);
        InputConnectionHolder.setInputService(this);
        Environment.getInstance(this);
        // The bundled speech model is unpacked and the native engine is loaded, checked, given its
        // dictionaries, initialised and sent parameters, in that order, before the controller is
        // built.
        VoiceModelDownloader.unzipBundledAsrModel();
        BaseJNIInterface.loadEngine();
        BaseJNIInterface.securityCheck(this);
        BaseJNIInterface.loadDictionaries(this);
        BaseJNIInterface.initEngine();
        BaseJNIInterface.postIMEParamsToNative();
        inputController = new InputStateController(this);
        // The view manager receives its composing state, engine and input state from the
        // controller, so the controller must exist first.
        ImeViewManager.getInstance().init(this, inputController.getComposingState(), CandidateManager.source,
                inputController.getInputEngine(), inputController.getInputState());
        messageHandler = new ImsMessageHandler(this);
        inputHelper = new InputHelper(inputController, messageHandler);
        declareAliveReceiver = new DeclareAliveReceiver();
        // Queued last so the handler sees fully initialised fields when the message is delivered
        // after onCreate returns.
        messageHandler.sendEmptyMessage(100);
    }

    @Override
    public View onCreateInputView() {
        ImeViewManager manager = ImeViewManager.getInstance();
        manager.initViews();
        manager.showCandidates(inputController);
        // Returns null; the manager creates and shows the views itself.
        return null;
    }

    // 手表上输入法占满屏幕：多行编辑框（ExtractEditLayout）显示在输入区上方
    @Override
    public boolean onEvaluateFullscreenMode() {
        return true;
    }

    @Override
    public View onCreateExtractTextView() {
        return ExtractEditLayout.createInstance();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A null EditorInfo is treated as type 0, giving inputState 0 and non-numeric input; a
        // text password field gives 128 and a phone field gives 3.
        int type = attribute == null ? 0 : attribute.inputType;
        int typeClass = type & InputType.TYPE_MASK_CLASS;
        inputState = typeClass == InputType.TYPE_CLASS_TEXT ? type & InputType.TYPE_MASK_VARIATION : typeClass;
        isNumericInput = typeClass == InputType.TYPE_CLASS_NUMBER || typeClass == InputType.TYPE_CLASS_PHONE;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        isInputActive = true;
        keyboardVisible = true;
        TextCommitterFactory.prepare();
        ImeViewManager.getInstance().resumeKeyboard();
        // Depends on isNumericInput, which onStartInput has already set for this editor.
        inputController.switchMode(isNumericInput ? 9 : 2, 1);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        keyboardVisible = false;
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        if (inputController != null) {
            // Null-checked because the framework may call this before onCreate finished building
            // the controller.
            inputController.reset();
        }
        TextCommitterFactory.reset();
        isInputActive = false;
        isNumericInput = false;
        ImeViewManager manager = ImeViewManager.getInstance();
        // Any open candidate panel or dialog is closed so it does not outlive the editor.
        manager.forceDismissMoreCandsWindow();
        manager.dismissDialogWindow();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        ImeViewManager.getInstance().onShow();
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        ImeViewManager.getInstance().onHide();
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed first so none runs after teardown.
        messageHandler.removeCallbacksAndMessages(null);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered; that case is ignored.
            unregisterReceiver(declareAliveReceiver);
        } catch (IllegalArgumentException notRegistered) {
        }
        if (instance == this) {
            instance = null;
        }
        // Listeners are notified before the registry is reset, so they run against the old
        // registry.
        ComponentRegistry.getInstance().notifyListeners();
        ComponentRegistry.reset();
        super.onDestroy();
    }

    /**
     * Returns the same controller as getInputController.
     */
    public InputStateController getSession() {
        return inputController;
    }

    public InputStateController getInputController() {
        return inputController;
    }

    public InputStateImpl getInputState() {
        return inputController.getInputState();
    }

    public InputHelper getInputHelper() {
        return inputHelper;
    }

    public boolean isInputActive() {
        return isInputActive;
    }

    // 全屏时输入内容显示在多行编辑框（ExtractEditLayout）中
    public boolean isCompactMode() {
        return isExtractViewShown();
    }

    // 键盘上下滚动的提示动画结束后重新布局输入区
    public void onAnimationEnded() {
        updateInputViewShown();
    }

    public void openPrivacyPage() {
        CtaHelperExtend.openCtaPage(this);
    }

    public static DeclareAliveReceiver getDeclareAliveReceiver(SogouIME ims) {
        return ims.declareAliveReceiver;
    }

    public static void releaseEngineOf(SogouIME ims) {
        // Resets the controller only if onCreate got far enough to create it.
        if (ims.inputController != null) {
            ims.inputController.reset();
        }
    }

    public ExpressionIconInfo findSuggestion(final CharSequence code) {
        return null;
    }

    public static boolean isCandidateEnabled() {
        return false;
    }

    public static boolean isNightMode() {
        return false;
    }

    public static Drawable getIconDrawable(final CharSequence code) {
        return null;
    }

    public static void resetState() {
    }
}
