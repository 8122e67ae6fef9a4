/*
 * Main-looper handler created by CharacterVoiceController for its 5-second watchdog. When message
 * 1 fires, it stops voice input on the controller's view, but only if that view is a
 * BaseVoiceView. Other message codes, or any other kind of view, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.voiceinput.view.BaseVoiceView;

class VoiceViewHandler extends Handler {
    final CharacterVoiceController owner;

    VoiceViewHandler(CharacterVoiceController controller, Looper looper) {
        super(looper);
        owner = controller;
    }

    @Override
    public void handleMessage(Message message) {
        // Message 1 arrives only if the controller did not remove it first, either on a volume
        // above 50 or on onEnd.
        if (1 == message.what && owner.view != null && owner.view instanceof BaseVoiceView) {
            ((BaseVoiceView) owner.view).onVoiceStop();
        }
    }
}
