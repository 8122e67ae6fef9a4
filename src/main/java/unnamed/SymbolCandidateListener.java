/*
 * Listens for taps on the symbol grid. A tapped symbol is committed to the editor, except the
 * "+*#" entry, which switches the input type instead. Both key methods return false, so callers
 * see key events as not handled.
 */
package unnamed;

import android.view.inputmethod.InputConnection;

import com.evrovan.view.ExtractEditLayout;

class SymbolCandidateListener implements KeyHandler {

    SymbolCandidateListener(SymbolPanelManager view) {
        owner = view;
    }

    final SymbolPanelManager owner;

    @Override
    public boolean commitCandidate(int index, CharSequence text, int indOfTotal, int startpos, String candId) {
        Logger.debug(owner.tag, "onCandidatePressed index=" + index);
        // symbolView is null before the window is first built and after release; returning false
        // reports that nothing was done.
        if (owner.symbolView == null) return false;
        owner.symbolView.setKeepScroll(true);
        if ("+*#".equals(text.toString())) {
            ImeViewManager.getInstance().applyInputType(10, 9);
        } else {
            InputConnection ic = InputConnectionHolder.getInputConnection();
            // With no input connection the symbol is dropped, but true is still returned.
            if (null != ic) {
                ic.commitText(text, 1);
                ExtractEditLayout extractView = ExtractEditLayout.getInstance();
                extractView.pushExtractedText();
            }
        }
        return true;
    }

    @Override
    public final boolean handleKey(int keyCode, CharSequence text) {
        return false;
    }

    @Override
    public final boolean handleKeyUp(int keyCode, CharSequence text) {
        return false;
    }
}
