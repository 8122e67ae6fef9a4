/*
 * Base for per-mode input handlers: key input is a no-op here and backspace clears the candidate
 * list. Subclasses call the base handleBackspace first and then handleBackspaceWithPrediction,
 * which deletes from the composing text through the native engine when any exists, and otherwise
 * removes one character from the editor. The state and composing buffer are shared with every
 * other handler the router builds.
 */
package unnamed;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.evrovan.inputview.SogouInputView;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.SogouKeyboardView;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

/*
 * 这个类用来处理输入法各个状态下的输入事件以及删除事件
 */
public class InputHandler {

    final String tag = InputHandler.class.getSimpleName();
    protected ComposingBuffer composer;
    protected InputState state;

    public InputHandler(InputState state, ComposingBuffer composer) {
        this.state = state;
        this.composer = composer;
    }

    /**
     * 用来处理key事件
     */
    public void handleInput(int unicode, int[] nearKeyCodes, int suggest, int index) {

    }

    /**
     * Forwards the mode pair to the native engine's settings.
     */
    public void initSetting(int originalMode, int nextMode) {
        BaseJNIInterface.getInstance().initSetting(originalMode, nextMode);
    }

    public void onShiftToggle() { }

    public void onShiftReset() { }

    /**
     * Subclasses run this before their own deletion, so candidates are already cleared when the
     * composer is refreshed.
     */
    public void handleBackspace() {
        CandidateManager.clearCandidates();
    }

    /**
     * Returns true only when composing text was present and sent to the engine; with no input
     * connection nothing happens and false is returned.
     */
    protected boolean handleBackspaceWithPrediction() {
        Logger.debug(tag, "handleBackspaceWithPrediction");
        boolean retValue = false;
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            //如果此时输入状态栏中有键入的内容，则交给引擎处理删除
            int size = composer.getComposingText().length();
            BaseJNIInterface baseJNI = BaseJNIInterface.getInstance();
            if (size > 0) {
                // The fallback composing text is cleared before the engine deletes, and the
                // composer is then refreshed from the engine.
                FallbackComposingSource.text = null;
                baseJNI.handleInput(-5, 0, 0);
                composer.update();
                ExtractEditLayout.refreshInputState();
                int mode = InputModeHelper.getInputMode();
                ImeViewManager manager = ImeViewManager.getInstance();
                // The candidate bar stays expanded unless the current mode is mode 1.
                manager.setCandidateExpanded(!InputModeHelper.isMode1(mode));
                if (manager.isShowingMoreCands()) {
                    manager.refreshMoreCandsSelection();
                }
                // In modes 6 and 1 the key preview popup is hidden after the deletion.
                if (InputModeHelper.isMode6(mode) ||
                        InputModeHelper.isMode1(mode)) {
                    SogouKeyboardView keyboardView = SogouInputView.getKeyboardView();
                    keyboardView.hidePreview();
                }
                retValue = true;
            } else {
                //如果此时输入状态栏中没有键入的词，则删除输入栏中的数据
                ImeViewManager manager = ImeViewManager.getInstance();
                // With nothing composing, the candidate bar collapses and one character leaves the
                // editor: a DEL key event outside editable mode, or a direct delete of one
                // character before the cursor otherwise.
                manager.setCandidateExpanded(false);
                if (!InputModeHelper.isEditableMode()) {
                    InputMethodService service = ImeServiceHolder.getInputMethodService();
                    service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
            }
        }
        return retValue;
    }
}
