/*
 * Click handler that opens the system input-method picker and starts the launcher's 1001 poll,
 * which waits until the chosen method becomes the default.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sohu.inputmethod.sogou.SogouIMELauncher;

public class PickerClickListener implements View.OnClickListener {

    final SogouIMELauncher launcher;

    public PickerClickListener(SogouIMELauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        // Resetting the counter to 0 gives each click the full run of polls, because the handler
        // stops re-posting once the counter passes 200.
        SogouIMELauncher.setRetryCount(this.launcher, 0);
        ((InputMethodManager) this.launcher.getSystemService("input_method")).showInputMethodPicker();
        // Poll until the picked input method becomes the default one
        SogouIMELauncher.getHandler(this.launcher).removeMessages(1001);
        // Pending 1001 messages were just removed, so repeated clicks still leave a single poll
        // chain.
        SogouIMELauncher.getHandler(this.launcher).sendEmptyMessageDelayed(1001, 300);
        SogouIMELauncher.incrementRetryCount(this.launcher);
    }
}
