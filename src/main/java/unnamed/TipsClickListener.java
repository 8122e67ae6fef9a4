/*
 * Click listener that keeps a VoiceTipsView reference; its onClick ignores the view and does
 * nothing.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.voiceinput.view.VoiceTipsView;

public class TipsClickListener implements View.OnClickListener{

    final VoiceTipsView tipsView;

    public TipsClickListener(VoiceTipsView view) {
        this.tipsView = view;
    }

    @Override
    public void onClick(View view) {

    }
}
