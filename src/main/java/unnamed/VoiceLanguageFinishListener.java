/*
 * Finishes the voice language selection activity it was given whenever the bound view is tapped.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.VoiceLanguageSelectActivity;

public class VoiceLanguageFinishListener implements View.OnClickListener {
    final VoiceLanguageSelectActivity activity;

    public VoiceLanguageFinishListener(VoiceLanguageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
