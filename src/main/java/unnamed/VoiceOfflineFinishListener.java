/*
 * Finishes the offline voice settings activity it was given whenever the bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.VoiceOfflineSettingActivity;

public class VoiceOfflineFinishListener implements View.OnClickListener {
    final VoiceOfflineSettingActivity activity;

    public VoiceOfflineFinishListener(VoiceOfflineSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
