/*
 * Runs voice-input UI actions for a VoiceInputView on this handler's thread, chosen by message
 * code. Code 100 only clears queued copies of itself, 101 opens VoiceRequestPermissionActivity,
 * 102 shows the view's stored error, and 104 restarts listening.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.voiceinput.view.VoiceInputView;
import com.sohu.inputmethod.voiceinput.view.VoiceRequestPermissionActivity;

public class InputViewHandler extends Handler {

    final VoiceInputView view;

    public InputViewHandler(VoiceInputView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                removeMessages(100);
                return;
            case 101:
                // Removing the other queued 101s first means a burst of requests opens the
                // activity only once.
                removeMessages(101);
                try {
                    Intent intent = new Intent(this.view.context, VoiceRequestPermissionActivity.class);
                    // This flag lets the launch succeed when the view's context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.view.context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 102:
                removeMessages(102);
                VoiceInputView.debugLog(this.view,"showDefaultView recognize overtime");
                VoiceInputView inputView = this.view;
                // Passes the view's current error message, error code and session-end flag
                // straight through, with mode -1.
                inputView.showErrorMessage(VoiceInputView.getErrorMessage(inputView), VoiceInputView.getErrorCode(this.view), VoiceInputView.isSessionEnd(this.view),-1);
                return;
            case 104:
                // Unlike the other codes, queued copies of 104 are not cleared here.
                this.view.restartListening();
                return;
            default:
                return;
        }
    }
}
