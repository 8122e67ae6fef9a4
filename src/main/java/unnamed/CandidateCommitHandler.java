/*
 * Commits a tapped candidate by index. In handwriting mode the text goes straight to the active
 * committer. In other modes the native engine is asked to choose the candidate, then the composing
 * text and views are refreshed, and the engine's first candidate is committed once composing has
 * reached its end. savedIndex remembers the last index chosen, so a repeated tap at the end of the
 * composing text does nothing; swap() trades it with a second slot, index. Key presses are not
 * consumed here.
 */
package unnamed;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.MoreCandsContainer;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

public class CandidateCommitHandler implements KeyHandler {
    /**
     * Integer.MAX_VALUE is the "nothing saved" marker that hasSaved tests and reset restores.
     */
    private int savedIndex = Integer.MAX_VALUE;
    private int index = Integer.MAX_VALUE;
    private boolean swapped = false;

    public void reset() {
        savedIndex = Integer.MAX_VALUE;
    }

    public int getSavedIndex() {
        return savedIndex;
    }

    public boolean hasSaved() {
        return savedIndex != Integer.MAX_VALUE;
    }

    public boolean isSwapped() {
        return swapped;
    }

    /**
     * Each call flips swapped: turning it on copies savedIndex into index, and turning it off
     * copies index back. For example, with savedIndex 3, two calls leave both slots at 3.
     */
    public void swap() {
        swapped = !swapped;
        if (swapped) {
            index = savedIndex;
        } else {
            savedIndex = index;
        }
    }

    @Override
    public boolean commitCandidate(int i, CharSequence charSequence, int i2, int i3, String str) {
        // Commit is disabled on the controller before any branch, so it stays off even when this
        // method returns false.
        CandidateInputController.getInstance().setCommitEnabled(false);
        if (InputModeHelper.isMode5(InputModeHelper.getInputMode())) {
            // 手写的候选不在引擎里：点选的字交给手写的提交者（上屏、联想）
            TextCommitterFactory.getCommitter().commit(i, charSequence);
            return true;
        }
        ImeViewManager instance = ImeViewManager.getInstance();
        MoreCandsContainer moreCandsContainer = instance.getMoreCandsContainer();
        if (instance.isShowingMoreCands()) {
            moreCandsContainer.setLabelsShown(true);
        }
        ComposingText composing = InputModeHelper.getComposingText();
        boolean isAtEnd = composing.isAtEnd();
        // Goes on only for a new index or when the cursor is not at the end of the composing text;
        // tapping the same index again at the end returns false with nothing changed.
        if (savedIndex != i || !isAtEnd) {
            savedIndex = i;
            StringBuilder sb = new StringBuilder();
            BaseJNIInterface jni = BaseJNIInterface.getInstance();
            jni.getCommittedAndChoosenInputText(sb);
            // The index is OR'd with 0x1000000 and passed with code -255, so index 2 is sent as
            // 0x1000002; a zero result makes the method return false before any view is touched.
            int handleInput = jni.handleInput(-255, 0, i | 0x1000000);
            if (handleInput == 0) {
                return false;
            }
            instance.updateCandidateSelection(false);
            instance.setCandidateExpanded(handleInput != 0);
            composing.update();
            ExtractEditLayout.refreshInputState();
            instance.releaseMoreCands();
            // While composing has not reached its end, or composing info 11 is not positive, the
            // choice stays in the composing text and nothing is committed yet.
            if (!composing.isAtEnd() || jni.getComposingInfo(11) <= 0) {
                StringBuilder sb2 = new StringBuilder();
                jni.getCommittedAndChoosenInputText(sb2);
                return false;
            }
            // Composition is complete: the list's first candidate is committed, the saved index is
            // cleared, and an open expanded candidate panel is toggled.
            TextCommitterFactory.getCommitter().commit(0, CandidateManager.getCandidate(0));
            reset();
            if (instance.isShowingMoreCands()) {
                instance.handleCandsToggle();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleKey(int i, CharSequence charSequence) {
        return false;
    }

    @Override
    public boolean handleKeyUp(int i, CharSequence charSequence) {
        return false;
    }
}
