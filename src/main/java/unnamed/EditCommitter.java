/*
 * Commits by passing arg to the native engine's handleInput with bit 16 set (e.g. 3 becomes
 * 65539). It then refreshes the composing text and sends on only non-empty committed text.
 */
package unnamed;

import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

class EditCommitter extends TextCommitter {
    @Override
    public void commit(int arg, CharSequence text) {
        BaseJNIInterface instance = BaseJNIInterface.getInstance();
        instance.handleInput(-255, 0, arg | 65536);
        ComposingText composing = InputModeHelper.getComposingText();
        composing.update();
        ImeViewManager.getInstance().toggleMoreCands();
        CharSequence committed = composing.getCommittedText();
        if (committed != null && committed.length() != 0) {
            this.commitSequence(committed);
        }
    }
}
