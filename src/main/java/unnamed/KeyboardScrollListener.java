/*
 * Reacts when the keyboard list settles after a scroll. Orientation 0 shows the extract edit,
 * opens the dialog window for mode 5 or hides the voice view for mode 6, and drops pending message
 * 100. Orientation 1 hides the extract edit, commits the composition, shows the voice view for
 * mode 6 and closes the dialog for mode 5. While scrolling, or with no children, the extract edit
 * stays visible.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovan.view.ExtractEditLayout;
import com.sohu.inputmethod.sogou.ime.IMEKeyboardRecyclerView;

public class KeyboardScrollListener extends RecyclerView.OnScrollListener {

    final IMEKeyboardRecyclerView recyclerView;

    public KeyboardScrollListener(IMEKeyboardRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The parameter hides the field of the same name. The idle and child checks use the
        // scrolled view passed in, while the orientation is read from the stored keyboard view.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0) {
            switch (this.recyclerView.getLayoutOrientation()) {
                case 0:
                    IMEKeyboardRecyclerView.setExtractEditVisible(this.recyclerView, true);

                    final ImeViewManager viewManager = ImeViewManager.getInstance();
                    final int inputMode = InputModeHelper.getInputMode();
                    // The theme colors are applied before the dialog is shown, and only when no
                    // dialog is already up, so it is not opened twice.
                    if (InputModeHelper.isMode5(inputMode) && !viewManager.isDialogShowing()) {
                        ExtractEditLayout.applyThemeColors(inputMode);
                        viewManager.showDialogWindow();
                    } else if (InputModeHelper.isMode6(inputMode)) {
                        ImeViewManager.getInstance().getVoiceInputView().setVisibility(View.INVISIBLE);
                        // A queued message 101 is dropped, so the keyboard message handler's popup
                        // is not shown once the voice view is hidden.
                        IMEKeyboardRecyclerView.getMessageHandler(this.recyclerView).removeMessages(101);
                    }

                    if (IMEKeyboardRecyclerView.getMessageHandler(this.recyclerView) != null) {
                        IMEKeyboardRecyclerView.getMessageHandler(this.recyclerView).removeMessages(100);
                    }

                    break;
                case 1:
                    IMEKeyboardRecyclerView.setExtractEditVisible(this.recyclerView, false);

                    // The composition is committed when the list settles in orientation 1, so
                    // composing text is not left pending while the extract edit is hidden.
                    TextCommitterFactory.getCommitter().commitComposing();

                    final int inputMode1 = InputModeHelper.getInputMode();
                    if (InputModeHelper.isMode6(inputMode1)) {
                        ImeViewManager.getInstance().getVoiceInputView().setVisibility(View.VISIBLE);
                    }

                    ImeViewManager viewManager1 = ImeViewManager.getInstance();
                    if (InputModeHelper.isMode5(inputMode1) && viewManager1.isDialogShowing()) {
                        ImeViewManager.getInstance().dismissDialogWindow();
                    }

                    break;
                default:
                    break;
            }
        } else {
            IMEKeyboardRecyclerView.setExtractEditVisible(this.recyclerView, true);
        }
    }
}
