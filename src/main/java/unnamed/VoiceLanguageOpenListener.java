/*
 * Opens the voice language selection screen from the voice settings activity with an explicit
 * Intent. Each tap calls startActivity again, and no flags are set on the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.VoiceLanguageSelectActivity;
import com.sohu.inputmethod.settings.VoiceSettingActivity;

public class VoiceLanguageOpenListener implements View.OnClickListener {
    final VoiceSettingActivity activity;

    public VoiceLanguageOpenListener(VoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, VoiceLanguageSelectActivity.class);
        this.activity.startActivity(intent);
    }
}
