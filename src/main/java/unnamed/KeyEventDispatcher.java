/*
 * Forwards key and commit events to a KeyHandler delegate that can be replaced, answering false
 * when none is set.
 */
package unnamed;

import com.sohu.inputmethod.sogou.SogouIME;

public class KeyEventDispatcher implements KeyHandler {
    private KeyHandler delegate = null;

    public void setDelegate(KeyHandler keyHandler) {
        delegate = keyHandler;
    }

    @Override
    public boolean commitCandidate(int i, CharSequence charSequence, int i2, int i3, String str) {
        boolean z = false;
        // Commit is disabled before the delegate runs, so it is off whether or not a delegate is
        // set.
        CandidateInputController.getInstance().setCommitEnabled(false);
        if (delegate != null) {
            z = delegate.commitCandidate(i, charSequence, i2, i3, str);
        }
        // After each commit, accepted or not, the candidate panel is toggled when input is
        // inactive or no candidates remain.
        if (!SogouIME.isInputActive || CandidateManager.isEmpty()) {
            ImeViewManager.getInstance().handleCandsToggle();
        }
        return z;
    }

    @Override
    public boolean handleKey(int i, CharSequence charSequence) {
        return delegate != null && delegate.handleKey(i, charSequence);
    }

    @Override
    public boolean handleKeyUp(int i, CharSequence charSequence) {
        return delegate != null && delegate.handleKeyUp(i, charSequence);
    }
}
