/*
 * Processes keys with a shift flag and keeps shift and caps state. handleInput encodes shiftOn
 * into the flags sent to the native engine, refreshes the composing buffer and advances the word
 * state machine. onShiftToggle and onShiftReset keep the engine parameter, the keyboard's lock and
 * drawing, and the engine's shift status in step with shiftOn. Backspace runs the shared deletion,
 * refreshes native candidates when composing text was deleted, then recomputes caps from the
 * editor's cursor caps mode and shiftOn.
 */
package unnamed;

import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.evrovan.inputview.SogouInputView;
import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

public class ShiftInputHandler extends InputHandler {


    final String tag2 = ShiftInputHandler.class.getSimpleName();
    /**
     * shiftOn is the shift state pushed to engine and keyboard; the two auto-caps fields gate caps
     * read from the editor.
     */
    private boolean shiftOn = false;
    private boolean autoCapsEnabled = false;
    private boolean autoCapsAllowed = true;

    public ShiftInputHandler(InputState state, ComposingBuffer composer) {
        super(state, composer);
    }

    @Override
    public void handleInput(int unicode, int[] nearKeyCodes, int suggest, int index) {
        super.handleInput(unicode, nearKeyCodes, suggest, index);
        int isCapitalState = shiftOn ? 0x01 : 0x00;
        int codeAscii = nearKeyCodes == null ? 0 : nearKeyCodes[0];
        BaseJNIInterface engine = BaseJNIInterface.getInstance();
        // The shift bit sits at bit 4 above a low bit of 1: shifted sends 0x11 (17), unshifted
        // 0x01.
        int retValue = engine.handleInput(unicode, codeAscii,
                isCapitalState << 4 | 1);
        composer.update();
        if (SogouKeyboardView.lastTouchAction == MotionEvent.ACTION_UP) {
            InputEventDispatcher.dispatchKey(unicode, retValue != 0);
        }
        // Runs after the engine call and dispatch, with the code narrowed to a char.
        WordStateMachine.advanceState((char) unicode, false);
    }

    @Override
    public void handleBackspace() {
        super.handleBackspace();
        boolean handled = handleBackspaceWithPrediction();
        // Native candidates are refreshed only when composing text was deleted, not when an editor
        // character was.
        if (handled) CandidateInputController.getInstance().refreshNative();
        refreshCaps(handled);
    }

    /**
     * The click event of Shift
     */
    @Override
    public void onShiftToggle() {
        // Each toggle flips shiftOn and pushes it as engine parameter 8 (1 on, 0 off) before the
        // keyboard is updated.
        shiftOn = !shiftOn;
        int result = shiftOn ? 1 : 0;
        BaseJNIInterface.setParameter(8, result);

        SogouKeyboardView keyboardView = SogouInputView.getKeyboardView();
        keyboardView.getKeyboard().setShiftLocked(shiftOn);
        keyboardView.applyShiftState(shiftOn);
        keyboardView.markFullRedraw();
        BaseJNIInterface baseJNI = BaseJNIInterface.getInstance();
        // The engine gets shift status 2 when shift turns on and 1 when it turns off, along with
        // whether native composing text exists.
        if (shiftOn) {
            boolean hasComposingNative = baseJNI.haveComposingNative();
            baseJNI.handleShiftStatus(2, hasComposingNative);
        } else {
            boolean hasComposingNative = baseJNI.haveComposingNative();
            baseJNI.handleShiftStatus(1, hasComposingNative);
        }
        // With composing text present, the more-candidates panel is toggled after the shift
        // change.
        if (baseJNI.haveComposingNative()) {
            ImeViewManager.getInstance().toggleMoreCands();
        }
    }

    @Override
    public void onShiftReset() {
        // Forces shift off with the same steps as toggling off, minus the full redraw and the
        // candidates-panel toggle.
        shiftOn = false;
        BaseJNIInterface.setParameter(8, 0);
        SogouKeyboardView keyboardView = SogouInputView.getKeyboardView();
        keyboardView.getKeyboard().setShiftLocked(false);
        keyboardView.applyShiftState(false);
        BaseJNIInterface baseJNI = BaseJNIInterface.getInstance();
        boolean hasComposingNative = baseJNI.haveComposingNative();
        baseJNI.handleShiftStatus(1, hasComposingNative);
    }

    private void refreshCaps(boolean isBackSpaceApplied) {
        // Counts the word before the editor info is read and caps recomputed.
        WordStateMachine.countWord();
        InputMethodService service = ImeServiceHolder.getInputMethodService();
        EditorInfo editorInfo = service.getCurrentInputEditorInfo();
        updateCapsState(editorInfo);
    }

    private void updateCapsState(EditorInfo editorInfo) {
        InputConnection ic = InputConnectionHolder.getInputConnection();
        // Nothing changes without both editor info and an input connection.
        if (editorInfo != null && ic != null) {
            int caps = 0;
            // The cursor caps mode is read only when auto caps is enabled and the field has a
            // non-null input type.
            if (autoCapsEnabled && editorInfo.inputType != InputType.TYPE_NULL) {
                caps = ic.getCursorCapsMode(editorInfo.inputType);
                // When auto caps is not allowed, word or sentence caps survive only while the
                // composer is empty; character caps pass unchanged.
                if (!autoCapsAllowed && caps != TextUtils.CAP_MODE_CHARACTERS &&
                        (caps == TextUtils.CAP_MODE_WORDS ||
                                caps == TextUtils.CAP_MODE_SENTENCES)) {
                    caps = composer.isEmpty() ? caps : 0;
                }
            }
            // Shift forces caps on; otherwise any non-zero caps mode does, e.g. shift off with
            // sentence caps still gives caps on.
            boolean capsNow = shiftOn || caps != 0;
            SogouKeyboardView kbView = SogouInputView.getKeyboardView();
            if (kbView != null) {
                KeyboardLayout kb = kbView.getKeyboard();
                if (kb != null) {
                    // The lock mirrors shiftOn, and the view redraws only when toggleShift reports
                    // a change.
                    kb.setShiftLocked(shiftOn);
                    if (kb.toggleShift(capsNow)) kbView.markFullRedraw();
                }
            }
        }
    }
}
