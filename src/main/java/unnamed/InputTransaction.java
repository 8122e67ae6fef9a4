/*
 * Turns keyboard key codes into editing actions. onKeyEvent is the central dispatcher; press and
 * repeat callbacks forward code -106 to it, and other callers send codes such as -5 for backspace.
 * Negative codes map to fixed commands such as shift, backspace, mode switches, symbol panel,
 * clear and reset. Space and newline commit text and then reset the engine, the composer and the
 * candidates. Positive codes go to the provider's InputHandler as characters.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.evrovan.ime.xiaodianlao.R;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.Arrays;

public class InputTransaction implements KeyEventListener {

    final String TAG = InputTransaction.class.getSimpleName();
    private Context context;
    private CandidateProvider inputProvider;
    private ComposingBuffer composer;
    private InputState candidateController;

    private String wordSeparators;
    private String wordSeparatorsZh;
    private String sentenceSeparators;

    public InputTransaction(Context context, CandidateProvider inputProvider, ComposingBuffer composer, InputState candidateController) {
        this.context = context;
        this.inputProvider = inputProvider;
        this.composer = composer;
        this.candidateController = candidateController;
        // The three separator strings are read from resources once, at construction.
        loadSeparators();
    }

    private void loadSeparators() {
        wordSeparators = context.getResources().getString(R.string.word_separators);
        wordSeparatorsZh = context.getResources().getString(R.string.word_separators_zh_cn);
        sentenceSeparators = context.getResources().getString(R.string.sentence_separators);
    }

    @Override
    public void onKeyboardChanged(KeyboardLayout from) {
    }

    @Override
    public void onKeyPressed(int primaryCode) {
        // Only -106 does anything on press or repeat. Holding that key therefore keeps sending the
        // same key as a single tap.
        Logger.debug(TAG, "onLongPress primaryCode=" + primaryCode);
        switch (primaryCode) {
            case -106:
                onKeyEvent(-106, null, false, 0, 0);
                break;
        }
    }

    @Override
    public void onKeyRepeat(int primaryCode) {
        Logger.debug(TAG, "onRelease primaryCode=" + primaryCode);
        switch (primaryCode) {
            case -106:
                onKeyEvent(-106, null, false, 0, 0);
                break;
        }
    }

    @Override
    public void onKeyEvent(int primaryCode, int[] keyCodes, boolean isPin, int x, int y) {
        Logger.info(TAG, "onKey primaryCode:" + primaryCode + "  keyCodes:" + Arrays.toString(keyCodes));

        switch (primaryCode) {
            case -1:
                this.inputProvider.getInputHandler().onShiftToggle();
                break;
            case -5:
                final CandidateProvider provider = this.inputProvider;
                // Backspace goes through the provider's handler when one exists. Without a
                // provider or handler, a raw DEL down and up pair is sent to the editor.
                if (provider != null && provider.getInputHandler() != null) {
                    provider.getInputHandler().handleBackspace();
                } else {
                    ImeServiceHolder.getInputMethodService().sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
                break;
            case -23:
                // A symbol popup that is already showing is dismissed before symbol type 0 is
                // saved and the digit table is shown. Pending composition is then committed so it
                // is not lost.
                if(SymbolPanelManager.getInstance().isShowingCands()){
                    SymbolPanelManager.getInstance().dismissWindow();
                }
                SymbolPanelManager symbolPanelManager = SymbolPanelManager.getInstance();
                SettingManager.getInstance(ImeServiceHolder.getContext()).setSymbolType(0, true, true);
                symbolPanelManager.showDigitSymbolTable();
                TextCommitterFactory.getCommitter().commitComposing();
                break;
            case -20:
                // -20 cycles to the next input mode, while -30 and -31 jump straight to the fixed
                // types 11 and 5.
                int inputFlag = InputModeHelper.getNextInputMode();
                ImeViewManager.getInstance().setInputType(inputFlag);
                break;
            case -30:
                ImeViewManager.getInstance().setInputType(11);
                break;
            case -31:
                ImeViewManager.getInstance().setInputType(5);
                break;
            case 10:
                commitPrimaryCode(primaryCode);
                break;
            case -106:
                // -106 sends key 6 with value 0 through the service's input helper.
                ImeServiceHolder.getIme().getInputHelper().sendKey(6, 0);
                break;
            case 32:
                commitPrimaryCode(primaryCode);
                break;
            case -105:
                final InputHelper ih = ImeServiceHolder.getIme().getInputHelper();
                // Clearing the input runs before the composing text and candidates are refreshed,
                // so both show the cleared state. The more-candidates panel is then toggled.
                ih.clearInput();
                ExtractEditLayout ele = ExtractEditLayout.getInstance();
                if (ele != null) {
                    ele.updateComposingText();
                }
                ImeViewManager.getInstance().refreshCandidates();
                final ImeViewManager manager = ImeViewManager.getInstance();
                manager.toggleMoreCands();
                break;
            case -101:
                throw new RuntimeException("InputTransaction.onKey unhandled key with code " + primaryCode);
            case -45:
                // -45 resets engine, composer and candidates without committing anything.
                resetComposition();
                break;
            case -44:
            case -36:
            case -27:
            case -26:
            case -24:
            case -19:
            case -18:
            case -17:
            case -16:
            case -9:
            case -3:
                // These codes are consumed here with no effect.
                break;
            default:
                // Any positive code is treated as a character. An unlisted negative code skips
                // this step and reaches only onDefaultKey.
                if (primaryCode > 0 || primaryCode == 61440) {
                    handleCharacter(primaryCode, keyCodes, x, y);
                }

                onDefaultKey();
                break;
        }
    }

    private void onDefaultKey() {

    }

    @Override
    public void onTextInput(int primaryCode, String text) {
    }

    private void handleCharacter(int primaryCode, int[] keyCodes, int x, int y) {
        Logger.info(TAG, "handleCharacter primaryCode:" + primaryCode + "  keyCodes:" + Arrays.toString(keyCodes));
        // After the handler consumes the character, the engine is asked whether the composition
        // buffer is full.
        inputProvider.getInputHandler().handleInput(primaryCode, keyCodes, x, y);

        if (BaseJNIInterface.getInstance().isComposingFull())
            onComposingFull();
    }

    @Override
    public void onComposingText(CharSequence text) {
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        // The text is committed directly, not set as composing text, and the extracted text is
        // pushed afterwards as in InputConnectionHolder.
        ic.commitText(text, 1);
        ic.endBatchEdit();
        ExtractEditLayout.getInstance().pushExtractedText();
    }

    @Override
    public void onTextCommit(CharSequence text) {
    }

    private void commitPrimaryCode(int primaryCode) {
        Logger.debug(TAG, "commitText primaryCode=" + primaryCode);
        switch (primaryCode) {
            case 32:
                // Space commits the current candidate and newline commits the English text. Both
                // then reset the composition, so the next key starts fresh.
                TextCommitterFactory.getCommitter().commitCurrent();
                break;
            case 10:
                TextCommitterFactory.getCommitter().commitEnglish();
                break;

        }
        resetComposition();
    }

    private void resetComposition() {
        // The engine and composer are cleared first and candidates are refreshed last, so the
        // candidate view reflects the empty state.
        BaseJNIInterface.getInstance().reset();
        composer.reset();
        ImeViewManager.getInstance().refreshCandidates();
    }

    private void onComposingFull() {

    }

    @Override
    public void onKeyboardHidden() {

    }
}
