/*
 * Coordinates switching between input modes. It owns one composing text, the state built on it and
 * the router built on both, and hands all three to the input transaction so every part works on
 * the same objects. switchMode commits the editor's composing text, resets engine and composing
 * state, leaves the old mode, enters the new one through the state's command dispatch and a
 * keyboard reload, then applies per-mode candidate, view and layout setup. The constructor also
 * installs the JNI-backed candidate source into CandidateManager.
 */
package unnamed;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.evrovan.inputview.SogouInputView;
import com.evrovan.util.CommonUtil;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.Observable;
import java.util.Observer;

/**
 * 主要管理输入时各种状态的切换与管理
 */
public class InputStateController implements Observer {
    static final String TAG = "bce";
    private final InputTransaction inputEngine;
    /**
     * Field order matters: the state and router initializers use composingState, and Java runs
     * field initializers top to bottom.
     */
    private ComposingText composingState = new ComposingText();
    private final InputStateImpl inputState = new InputStateImpl(composingState);
    private final HandlerRouter handlerRouter = new HandlerRouter(inputState, composingState);

    /**
     * Each new controller replaces the static candidate source, so the last one built wins.
     */
    public InputStateController(Context context) {
        inputEngine = new InputTransaction(context, handlerRouter, composingState, inputState);
        CandidateManager.source = new JniCandidateSource();
    }

    public InputStateImpl getInputState() {
        return inputState;
    }

    public ComposingText getComposingState() {
        return composingState;
    }

    /**
     * 切换输入模式
     *
     * @param nextMode 目标模式
     * @param mode     与目标模式一起组成模式键的子模式
     */
    public void switchMode(int nextMode, int mode) {
        boolean needInputViewLayout;
        // Example: nextMode 2 with sub mode 1 packs to 0x20001; this packed value is what gets
        // stored as the last command and sent to the engine settings.
        int cmd = InputModeUtil.packModeKey(nextMode, mode);
        int originalMode = InputModeHelper.getInputMode();
        // Teardown and entry run when the mode changes, and also when mode 2 is reselected;
        // reselecting any other mode skips the commit, reset and keyboard reload.
        if (originalMode != nextMode || originalMode == 2) {
            finishComposition();
            reset();
            // The handler is looked up before enterMode changes the state's mode, so the shift
            // reset reaches the handler for the mode the state still holds.
            if (InputModeHelper.isMode1(originalMode)) {
                handlerRouter.getInputHandler().onShiftReset();
            }
            leaveMode(originalMode, nextMode);
            enterMode(nextMode, cmd);
        }
        SogouInputView inputView = SogouInputView.getInstance();
        // Every mode except 5 re-enables the view manager here; mode 5 leaves its enabled setting
        // as it was.
        if (nextMode != 5) ImeViewManager.getInstance().setEnabled(true);
        switch (nextMode) {
            // Mode 1 reloads default candidates on every call but records the command, sends
            // engine settings and switches the view only when the mode actually changed.
            case 1:
                CandidateManager.loadDefaults();
                if (originalMode != nextMode) {
                    inputState.setLastCommand(cmd);
                    handlerRouter.getInputHandler().initSetting(cmd, nextMode);
                    inputView.switchToMode(1);
                }
                break;
            // Modes 5 and 2 redo the command, engine settings and view switch on every call, even
            // when unchanged; mode 5 also shows the dialog window.
            case 5:
                inputState.setLastCommand(cmd);
                handlerRouter.getInputHandler().initSetting(cmd, nextMode);
                inputView.switchToMode(nextMode);
                ImeViewManager.getInstance().showDialogWindow();
                break;
            case 2:
                CandidateManager.loadCnDefaults();
                inputState.setLastCommand(cmd);
                handlerRouter.getInputHandler().initSetting(cmd, nextMode);
                inputView.switchToMode(2);
                break;
            case 11:
                inputState.setLastCommand(cmd);
                RecentEmojiManager.getInstance().refreshEmojiView();
                inputView.switchToMode(nextMode);
                break;
            // Symbol modes only show the digit symbol table, and they also skip the layout-height
            // update below.
            case 8:
            case 9:
            case 10:
                SymbolPanelManager.getInstance().showDigitSymbolTable();
                break;
            case 6:
                inputState.setLastCommand(cmd);
                inputView.switchToMode(nextMode);
                break;
            default:
                break;
        }
        // Theme colors are reapplied on a mode change, or under option H when the previous mode
        // was 6 and the sub mode is 0xff.
        needInputViewLayout = (originalMode != nextMode) ||
                ((CommonUtil.isOptionH() && originalMode == 6 && inputState.getSubMode() == 0xff));
        if (needInputViewLayout) {
            ExtractEditLayout.applyThemeColors(nextMode);
        }

        if (8 != nextMode
                && 9 != nextMode
                && 10 != nextMode) {
            ExtractEditLayout.getInstance().updateLayoutHeight(nextMode);
        }
    }

    /**
     * Releases resources tied to the mode being left; nothing happens when the mode stays the
     * same.
     */
    private void leaveMode(int originalMode, int nextMode) {
        if (originalMode == nextMode) {
            return;
        }
        switch (originalMode) {
            case 6:
                ImeViewManager.getInstance().getVoiceInputView().onVoiceDestroy();
                break;
            case 8:
            case 9:
            case 10:
                SymbolPanelManager.release();
                break;
            case 11:
                RecentEmojiManager.release();
                break;
            default:
                break;
        }
    }

    /**
     * The command dispatch runs first, so the mode and composing source are already switched when
     * the new keyboard is set up.
     */
    private void enterMode(int nextMode, int cmd) {
        inputState.dispatchCommand(nextMode);
        updateKeyboardView(nextMode, cmd);
        switch (nextMode) {
            case 5:
                CandidateManager.clearCandidates();
                break;
            case 1:
                CandidateManager.loadDefaults();
                break;
            case 2:
                CandidateManager.loadCnDefaults();
                break;
            default:
                break;
        }
    }

    // 更新键盘上键位
    private void updateKeyboardView(int nextMode, int originalMode) {
        InputMethodService service = ImeServiceHolder.getInputMethodService();
        SogouKeyboardView mainKeyboardView = SogouInputView.getKeyboardView();
        // Without a keyboard view the key setup is skipped, but the service still refreshes view
        // visibility and the window background is still cleared.
        if (mainKeyboardView != null) {
            KeyboardLayout nextKeyboard = KeyboardConfig.getInstance().getKeyboard(nextMode);
            mainKeyboardView.setKeyboard(nextKeyboard, 255);
            KeyboardLayout keyboard = mainKeyboardView.getKeyboard();
            // If the keyboard is still null after setKeyboard, the method returns here and the
            // visibility and background steps are skipped too.
            if (keyboard == null) return;
            LayoutConstants.applyRowMetrics(keyboard.getMinKeyLeft(), keyboard.getMaxKeyRight());
            mainKeyboardView.setPreviewEnabled(false, false);
            mainKeyboardView.setDianhuaEnabled(false);
            // Only mode 2 is marked as a QWERTY layout.
            mainKeyboardView.setIsQwerty(nextMode == 2);
            mainKeyboardView.setKeyHighlighted(-107, false);
            keyboard.setShifted(false);
            keyboard.updateRepeatKeys(0, nextMode, 0xff);
            ImeViewManager.getInstance().onInputChanged(this);
        }
        service.updateInputViewShown();
        View decorView = service.getWindow().getWindow().getDecorView();
        // The background's callback is detached before the drawable is removed from the decor
        // view.
        if (decorView.getBackground() != null) {
            decorView.getBackground().setCallback(null);
            decorView.setBackgroundDrawable(null);
        }
    }

    /**
     * Finalizes the editor's composing span before the engine and buffer are reset.
     */
    private void finishComposition() {
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            ic.finishComposingText();
        }
    }

    public InputTransaction getInputEngine() {
        return inputEngine;
    }

    /**
     * Clears engine, composing buffer, candidates and fallback text; the engine step is skipped
     * when no engine instance is returned.
     */
    public final void reset() {
        BaseJNIInterface engine = BaseJNIInterface.getInstance();
        if (engine != null) engine.reset();
        composingState.reset();
        CandidateManager.clearCandidates();
        FallbackComposingSource.text = null;
    }

    @Override
    public void update(Observable o, Object arg) {
    }
}
