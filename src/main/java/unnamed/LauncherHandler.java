/*
 * Handler bound weakly to the launcher activity that polls the system's input-method state.
 * Message 1000 checks every 500 ms whether this input method is enabled, and once it is, reopens
 * the launcher with FLAG_ACTIVITY_CLEAR_TOP. Message 1001 checks every 300 ms whether it is the
 * default, and then refreshes the launcher's layout state. Each poll stops re-posting once its
 * counter passes 200.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.sohu.inputmethod.sogou.Environment;
import com.sohu.inputmethod.sogou.SogouIMELauncher;

public class LauncherHandler extends WeakHandler<SogouIMELauncher> {

    public LauncherHandler(SogouIMELauncher launcher, EmptyHolder access) {
        this(launcher);
    }

    private LauncherHandler(SogouIMELauncher launcher) {
        super(launcher);
    }

    @Override
    protected void handleMessageWithTarget(Message msg, SogouIMELauncher launcher) {
        switch (msg.what) {
            case 1000:
                // Bring the launcher back once the input method is enabled, otherwise keep polling
                removeMessages(1000);
                if (Environment.isCurrentInputMethodEnabled(launcher.getApplicationContext())) {
                    Intent intent = new Intent(launcher, SogouIMELauncher.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launcher.startActivity(intent);
                } else if (SogouIMELauncher.getTapCount(launcher) <= 200) {
                    sendEmptyMessageDelayed(1000, 500);
                    SogouIMELauncher.incrementTapCount(launcher);
                }
                break;
            case 1001:
                removeMessages(1001);
                if (Environment.checkDefault(launcher.getApplicationContext())) {
                    SogouIMELauncher.refreshLayoutState(launcher);
                } else if (SogouIMELauncher.getRetryCount(launcher) <= 200) {
                    sendEmptyMessageDelayed(1001, 300);
                    SogouIMELauncher.incrementRetryCount(launcher);
                }
                break;
            default:
                break;
        }
    }
}
