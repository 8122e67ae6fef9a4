/*
 * Static helpers over the running IME session: reading and cycling the numeric input mode,
 * checking composing text, reading text before the cursor, and closing the keyboard. Most methods
 * reach the session through ImeServiceHolder.getIme().getSession() and assume it is non-null; only
 * getInputMode checks, returning 2 without a session. exitIme stores the shared exitOnCommit flag,
 * which decides whether the editor gets an Enter key or has its surrounding text deleted.
 */
package unnamed;

import android.inputmethodservice.InputMethodService;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import com.sohu.inputmethod.sogou.SogouIME;

public final class InputModeHelper {

    public static int getInputMode() {
        if (ImeServiceHolder.getIme().getSession() == null) {
            return 2;
        }
        return ImeServiceHolder.getIme().getSession().getInputState().getMode();
    }

    /**
     * Cycles 2 to 1 to 9 to 10; any other mode, including 10, goes to 2. From 9 the next mode is
     * 10, and from 10 it wraps to 2.
     */
    public static int getNextInputMode() {
        int currentMode = getInputMode();
        int result = 2;
        switch(currentMode) {
            case 1:
                result = 9;
                break;
            case 2:
                result = 1;
                break;
            case 9:
                result = 10;
                break;
        }
        return result;
    }

    public static ComposingText getComposingText() {
        return ImeServiceHolder.getIme().getSession().getComposingState();
    }

    public static boolean hasComposing() {
        return getComposingText().isNotEmpty();
    }
    /**
     * Created on the first committing exit and reused afterwards; it is public and static, so an
     * assignment elsewhere changes the event later exits send.
     */
    public static KeyEvent enterKeyEvent;
    public static InputTransaction getTransaction() {
        return ImeServiceHolder.getIme().getSession().getInputEngine();
    }
    /**
     * Returns an empty string when there is no connection or the editor returns null, so callers
     * never get null.
     */
    public static String getTextBeforeCursor(int n, int flags) {
        String text = "";
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            ic.beginBatchEdit();
            CharSequence seq = ic.getTextBeforeCursor(n, flags);
            text = seq != null ? seq.toString() : "";
            ic.endBatchEdit();
        }
        return text;
    }

    public static boolean isEditableMode() {
        int inputMode = getInputMode();
        // Editable means any non-negative mode except 5.
        return isValidMode(inputMode) && !isMode5(inputMode);
    }
    private static boolean exitOnCommit=true;

    public static boolean isExitOnCommit() {
        return exitOnCommit;
    }
     public static void exitIme() {
        exitIme(false);
    }

    public static void exitIme(boolean forceExit) {
        exitIme(forceExit, true);
    }
    /**
     * Pending composition is flushed first with key code 10, then -105 goes to the engine and
     * candidate windows close before the window is hidden. forceExit hides at once and skips the
     * Enter or delete step; otherwise commit true sends an Enter key-up and commit false clears
     * the surrounding text.
     */
    public static void exitIme(boolean forceExit, boolean commit) {
        Log.i("IMEUtil", "exitIme forceExit = "+forceExit+" ,exitOnCommit = "+commit);
        if( InputModeHelper.hasComposing()){
            InputModeHelper.getTransaction().onKeyEvent(10,new int[] {},false,0,0);
        }
        // Stored before the engine event, so isExitOnCommit already reports the new value while
        // the engine handles it.
        exitOnCommit = commit;
        InputModeHelper.getTransaction().onKeyEvent(-105,null,false,0,0);
        InputMethodService imService = ImeServiceHolder.getInputMethodService();
        ImeViewManager imeViewManager = ImeViewManager.getInstance();
        // An open expanded candidate view is toggled back before the more-candidates window is
        // force-dismissed.
        if (imeViewManager.isShowingMoreCands()) {
            imeViewManager.handleCandsToggle();
        }
        imeViewManager.forceDismissMoreCandsWindow();
        if (forceExit) {
            imService.requestHideSelf(0);
            if (SymbolPanelManager.getInstance().isShowingCands()) {
                SymbolPanelManager.getInstance().dismissWindow();
            }
            return;
        }
        int appType = AppPackageInfo.getImeAction();
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if( ic != null && exitOnCommit ) {
            if( enterKeyEvent == null ) enterKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
            ic.sendKeyEvent(enterKeyEvent);
        }

        // When getImeAction reports 5, a normal exit leaves the window shown; the symbol panel is
        // still dismissed.
        if (appType != 5) {
            imService.requestHideSelf(0);
        }

        if (SymbolPanelManager.getInstance().isShowingCands()) {
            SymbolPanelManager.getInstance().dismissWindow();
        }
        if( ic != null && !exitOnCommit ){
            // MAX_VALUE on both sides asks the editor to delete all text before and after the
            // cursor.
            ic.deleteSurroundingText(Integer.MAX_VALUE,Integer.MAX_VALUE);
        }
    }

    /**
     * Returns field unchanged for mask 1 or 2 and 0 for any other mask.
     */
    public static int valueForType(int mask, int field) {
        int value = 0;
        switch (mask) {
        case 1:
        case 2:
            value = field;
            break;
        }
        return value;
    }

    /**
     * Type 1 gives 2 in compact layout and 1 otherwise; type 2 gives the session's sub-mode with 0
     * mapped to 1; any other type gives 0.
     */
    public static int getModeForType(int t) {
        int standardMode = 0;
        switch (t) {
        case 1:
            standardMode = Dimens.isCompact ? 2 : 1;
            break;
        case 2:
            standardMode = ImeServiceHolder.getIme().getSession().getInputState().getSubMode();
            standardMode = standardMode == 0 ? 1 : standardMode;
            break;
        }
        return standardMode;
    }

    public static boolean isMode12(int inputMode) {
        return inputMode == 12;
    }

    public static boolean isMode2(int inputMode) {
        return inputMode == 2;
    }

    public static boolean isMode1(int inputMode) {
        return inputMode == 1;
    }

    public static boolean isMode5(int inputMode) {
        return inputMode == 5;
    }

    public static boolean isMode6(int inputMode) {
        return inputMode == 6;
    }

    /**
     * True only for 0 and 1.
     */
    public static boolean isBasicMode(int inputMode) {
        return inputMode >= 0 && inputMode <= 1;
    }

    public static boolean isMode8To10(int inputMode) {
        return inputMode == 8 || inputMode == 9
                || inputMode == 10;
    }

    // 模式键轮换 1 → 9 → 10 中的数字面板
    public static boolean isNumberMode(int inputMode) {
        return inputMode == 9;
    }

    public static boolean isFloatMode() {
        return SogouIME.isFloating;
    }

    public static boolean isMode11(int inputMode) {
        return inputMode == 11;
    }

    public static boolean isValidMode(int inputMode) {
        return inputMode >= 0;
    }

    public static boolean hasStandardFlag(int state) {
        // only the low 16 bits carry the mode
        int mode = state & 0xffff;
        // Accepts modes 1 to 7 except 6: 0x10003 gives 3 and passes, while 0x10006 gives 6 and
        // fails.
        return mode > 0 && mode <= 7
                && mode != 6;
    }

}
