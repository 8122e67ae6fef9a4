/*
 * Handles message 1000 for a VoiceDelete owner: it sets the owner's touch-canceled flag, calls its
 * presenter's initialize, and posts 1000 again after 100 ms.
 */
package unnamed;

import android.os.Message;

import com.sohu.inputmethod.voiceinput.view.VoiceDelete;

public class DeleteHandler extends WeakHandler<VoiceDelete>{

    final VoiceDelete owner;

    public DeleteHandler(VoiceDelete delete,VoiceDelete target) {
        super(target);
        this.owner = delete;
    }

    @Override
    protected void handleMessageWithTarget(Message msg, VoiceDelete target) {
        if (msg.what == 1000) {
            VoiceDelete.setTouchCanceled(this.owner,true);
            VoiceDelete.getPresenter(this.owner).initialize();
            // When the owner's handler is this one, this repeats the step every 100 ms until
            // message 1000 is removed.
            VoiceDelete.getHandler(this.owner).sendEmptyMessageDelayed(1000, 100);
        }
    }
}
