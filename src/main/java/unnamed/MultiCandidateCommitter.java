/*
 * Commits through the native engine like the edit path, but measures the composing text
 * beforehand.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

class MultiCandidateCommitter extends TextCommitter {
    @Override
    public void commit(int arg, CharSequence text) {
        ComposingText composing = InputModeHelper.getComposingText();
        CharSequence prevText = composing.getComposingText();
        // The length is read before handleInput changes the composing state.
        int prevLength = prevText == null ? 0 : prevText.length();
        BaseJNIInterface.getInstance().handleInput(-255, 0, arg | 65536);
        composing = InputModeHelper.getComposingText();
        composing.update();
        ImeViewManager.getInstance().toggleMoreCands();
        CharSequence committed = composing.getCommittedText();
        if (committed != null && committed.length() != 0) {
            // With exactly one composing char before the call, the caller's text is committed
            // instead of the engine's, but only when the engine reported a commit.
            if (prevLength == 1) {
                this.commitSequence(text);
            } else {
                this.commitSequence(committed);
            }
        }
    }
}
