/*
 * Commits the clicked menu row's text to the editor and, 50 ms later, scrolls the keyboard list
 * back to position 0.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.evrovan.view.ExtractEditLayout;

class MenuItemClickListener implements View.OnClickListener {
    final MenuAdapter adapter;

    MenuItemClickListener(MenuAdapter menuAdapter) {
        this.adapter = menuAdapter;
    }

    @Override
    public void onClick(View view) {
        String textStr = (String) ((TextView) view).getText();
        // Empty rows, such as the wide-screen spacer, do nothing.
        if(TextUtils.isEmpty(textStr)) {
            return;
        }
        InputConnection ic = InputConnectionHolder.getInputConnection();
        if (ic != null) {
            // Cursor position 1 puts the cursor right after the committed text.
            ic.commitText(textStr, 1);
            ExtractEditLayout.getInstance().pushExtractedText();
        }
        adapter.menuView.postDelayed(() -> hideMenu(), 50);
    }

    private static void hideMenu() {
        ImeViewManager.getInstance().getKeyboardRecyclerView().scrollToPosition(0);
    }
}
