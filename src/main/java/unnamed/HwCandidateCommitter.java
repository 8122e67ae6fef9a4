/*
 * Commits handwriting candidates. The text goes to the editor first, then the native engine is
 * told which candidate was picked and the composing state is cleared. commitEnglish does the same
 * for candidate 0, without resetting the composing text or requesting associations.
 */
package unnamed;

import android.text.TextUtils;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

class HwCandidateCommitter extends TextCommitter {
    @Override
    public void commit(int arg, CharSequence text) {
        // Null or empty text does nothing; arg is not used.
        if (!TextUtils.isEmpty(text)) {
            this.commitSequence(text);
            BaseJNIInterface instance = BaseJNIInterface.getInstance();
            instance.selectHWCandidate(text);
            ComposingText composing = InputModeHelper.getComposingText();
            FallbackComposingSource.text = null;
            composing.reset();
            // A first char in U+4E00..U+9FBA, the CJK Unified Ideographs range, asks the engine
            // for associations; any other text calls openPrivacyPage instead.
            boolean shouldNavigate = text.length() >= 1 && text.charAt(0) > '\u4dff' && text.charAt(0) < '\u9fbb';
            if (shouldNavigate) {
                instance.associate(text.toString(), 0);
            } else {
                ImeServiceHolder.getIme().getInputHelper().openPrivacyPage();
            }

            ImeViewManager.getInstance().setCandidateExpanded(true);
            ExtractEditLayout.refreshInputState();
        }
    }

    @Override
    public void commitEnglish() {
        CharSequence text = CandidateManager.getCandidate(0);
        if (text != null) {
            this.commitSequence(text);
            BaseJNIInterface instance = BaseJNIInterface.getInstance();
            instance.selectHWCandidate(text);
            FallbackComposingSource.text = null;
            ImeServiceHolder.getIme().getInputHelper().openPrivacyPage();
            ImeViewManager.getInstance().setCandidateExpanded(true);
            ExtractEditLayout.refreshInputState();
        }
    }
}
