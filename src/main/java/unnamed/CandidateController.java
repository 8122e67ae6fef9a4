/*
 * Pushes candidate lists into the candidate bar, and extends a list with association results; both
 * paths require the current input mode to pass InputModeHelper.isMode5. Each show method may first
 * commit the candidate selected in the bar. It then stores the list in CandidateManager, the bar
 * view reloads from there, and the first entry becomes the fallback composing text.
 * showAssociateCandidates also needs ImeViewManager's dialog to be showing, and asks the native
 * engine for associations of the first entry. resetCandidates scrolls the keyboard list, reapplies
 * theme colours and dismisses the dialog.
 */
package unnamed;

import com.evrovan.candview.NewCandidateViewContainer;
import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.jni.BaseJNIInterface;

import java.util.List;

public class CandidateController {
   /**
    * Returns true only when the mode check passes and the list has at least one entry. A null or
    * empty list, or a failed check, returns false and leaves the view unchanged. The commit of the
    * selected candidate still happens first, even when the list is empty.
    */
   public boolean showCandidates(boolean commit, List<CharSequence> list) {
      boolean acceptable = InputModeHelper.isMode5(InputModeHelper.getInputMode());
      if (commit && acceptable) {
         if (!InputModeHelper.getComposingText().isEmpty()) {
            CharSequence sequence = CandidateManager.getCandidate(CandidateInputController.getInstance().getCandidateView().getSelectedCandidateOffset());
            // Passes 0 as the first argument, whereas showAssociateCandidates passes the selected
            // offset.
            TextCommitterFactory.getCommitter().commit(0, sequence);
         }
      }

      if (!acceptable) {
         return false;
      } else if (list != null && list.size() != 0) {
         this.updateCandidateView(list);
         return true;
      } else {
         return false;
      }
   }

   private void updateCandidateView(List<CharSequence> list) {
      NewCandidateViewContainer container = CandidateInputController.getInstance().getContainer();
      // 0 is View.VISIBLE.
      container.setVisibility(0);
      // CandidateManager is filled first, because the bar view then reads its list back from
      // CandidateManager.getCandidateList().
      CandidateManager.setCandidates(list, null);
      CandidateBarView candidateView = CandidateInputController.getInstance().getCandidateView();
      if (candidateView != null) {
         candidateView.setCandidates(CandidateManager.getCandidateList(), true);
      }

      container.setInputState(!list.isEmpty());
      if (!list.isEmpty()) {
         FallbackComposingSource.text = list.get(0).toString();
         InputModeHelper.getComposingText().update();
         ExtractEditLayout.refreshInputState();
      }

   }

   private void refreshCandidateView(List<CharSequence> list) {
      NewCandidateViewContainer container = CandidateInputController.getInstance().getContainer();
      container.setVisibility(0);
      CandidateManager.setCandidates(list, null);
      CandidateBarView candidateView = CandidateInputController.getInstance().getCandidateView();
      if (candidateView != null) {
         candidateView.setCandidates(CandidateManager.getCandidateList(), true);
      }

      container.setInputState(!list.isEmpty());
      if (!list.isEmpty()) {
         FallbackComposingSource.text = list.get(0).toString();
         InputModeHelper.getComposingText().update();
         ExtractEditLayout.refreshInputState();
      }

   }

   public boolean showAssociateCandidates(boolean commit, List<CharSequence> list) {
      if (!ImeViewManager.getInstance().isDialogShowing()) {
         return false;
      } else {
         BaseJNIInterface instance = BaseJNIInterface.getInstance();
         boolean acceptable = InputModeHelper.isMode5(InputModeHelper.getInputMode());
         if (commit && acceptable) {
            if (!InputModeHelper.getComposingText().isEmpty()) {
               int index = CandidateInputController.getInstance().getCandidateView().getSelectedCandidateOffset();
               CharSequence sequence = CandidateManager.getCandidate(index);
               TextCommitterFactory.getCommitter().commit(index, sequence);
            }
         }

         if (!acceptable) {
            return false;
         } else if (list != null && list.size() != 0) {
            int size = list.size();
            String first = list.get(0).toString();
            // Feeds the first entry to the native engine, then reads the associations back through
            // CandidateManager after loading page 0.
            instance.associate(first, 0);
            CandidateManager.setFixed(true);
            CandidateManager.setListener(CandidateManager.source);
            CandidateManager.canLoadPage(0);
            int totalCount = CandidateManager.getTotalCount();
            // Inserts the first entry joined with each of the first two associations at positions
            // 1 and 2, so the caller's list must accept add(). For list [ab, c] and associations x
            // and y, the list becomes [ab, abx, aby, c]. With only one association, only abx is
            // added.
            if (totalCount > 0 && size >= 1) {
               StringBuilder firstBuilder = new StringBuilder();
               firstBuilder.append(first);
               firstBuilder.append(CandidateManager.getCandidate(0));
               list.add(1, firstBuilder.toString());
            }

            int newSize = list.size();
            if (totalCount > 1 && newSize >= 2) {
               StringBuilder secondBuilder = new StringBuilder();
               secondBuilder.append(first);
               secondBuilder.append(CandidateManager.getCandidate(1));
               list.add(2, secondBuilder.toString());
            }

            this.refreshCandidateView(list);
            return true;
         } else {
            return false;
         }
      }
   }

   public void resetCandidates() {
      ImeViewManager.getInstance().getKeyboardRecyclerView().scrollToPosition(1);
      ExtractEditLayout.applyThemeColors(255);
      ImeViewManager.getInstance().dismissDialogWindow();
   }
}
