/*
 * Dispatches the manager's delayed messages on its looper. what 0 runs onOverTime and what 1 runs
 * releaseEngine, each with the bean carried in obj; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.inputmethod.voiceinput.bean.VoiceCircuitBean;

class VoiceHandler extends Handler {
    final VoiceEngineManager manager;

    VoiceHandler(VoiceEngineManager owner, Looper looper) {
        super(looper);
        manager = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Clears any other queued copy for the same bean so it cannot fire a second time.
                removeMessages(0, msg.obj);
                manager.onOverTime((VoiceCircuitBean) msg.obj);
                break;
            case 1:
                removeMessages(1, msg.obj);
                manager.releaseEngine((VoiceCircuitBean) msg.obj);
                break;
        }
    }
}
