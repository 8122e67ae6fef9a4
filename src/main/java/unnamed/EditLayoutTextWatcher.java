/*
 * Listens to edits in the extract layout, copies the edited text to the editor through
 * InputConnectionHolder, then redraws the layout if it is still alive. Only afterTextChanged does
 * any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evrovan.view.ExtractEditLayout;

import java.lang.ref.WeakReference;

public class EditLayoutTextWatcher implements TextWatcher {

    private final WeakReference<ExtractEditLayout> layoutRef;

    /**
     * The listener argument is not used.
     */
    public EditLayoutTextWatcher(ExtractEditLayout layout, EditLayoutTouchListener EditLayoutTouchListener) {
        this(layout);
    }

    private EditLayoutTextWatcher(ExtractEditLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ExtractEditLayout layout = layoutRef.get();

        // Syncing runs even when the layout has been collected; only the redraw needs the layout.
        syncToEditor(editable);

        if (layout != null) {
            layout.invalidate();
        }
    }

    /**
     * Synchronizes the text to the current IME editor.
     */
    private void syncToEditor(Editable editable) {
        // Nothing is committed for empty text, or when the IME's inputState equals 128.
        if (editable.length() > 0 && 128 != ImeServiceHolder.getIme().inputState) {
            if (!ImeServiceHolder.getIme().isInputActive()) {
                return;
            }
            boolean hasComposing = InputModeHelper.getComposingText().getComposingText().length() > 0;
            boolean suppressInput = InputConnectionHolder.isSuppressInput();
            boolean directMode = InputModeHelper.isMode6(InputModeHelper.getInputMode());

            // Text stays uncommitted while composing text exists, or in mode 6 unless input is
            // suppressed; otherwise the whole edit buffer is committed at once.
            if (hasComposing || (directMode && !suppressInput)) {
                return;
            }

            InputConnectionHolder.commitFiltered(editable.toString());
        }
    }
}
