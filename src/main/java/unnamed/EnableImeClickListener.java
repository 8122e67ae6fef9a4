package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sohu.inputmethod.sogou.SogouIMELauncher;

public class EnableImeClickListener implements View.OnClickListener {

    final SogouIMELauncher launcher;

    public EnableImeClickListener(SogouIMELauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        SogouIMELauncher.setTapCount(this.launcher, 0);
        this.launcher.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        // Poll until the input method is enabled in the settings
        SogouIMELauncher.getHandler(this.launcher).removeMessages(1000);
        SogouIMELauncher.getHandler(this.launcher).sendEmptyMessageDelayed(1000, 500);
        SogouIMELauncher.incrementTapCount(this.launcher);
    }
}
