/*
 * Runs presenter work on the given looper, selected by message code. Most codes hand their bundle
 * to dispatchResult. Code 0 finishes recording, 7 dispatches code 13 and then releases the engine,
 * 8 starts listening and 10 reports error -10007. Several codes first remove other queued messages
 * with the same code.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VoicePresenterHandler extends Handler {
    final BaseVoicePresenter controller;

    VoicePresenterHandler(BaseVoicePresenter controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null)
            return;
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                controller.finishRecording();
                break;
            case 1:
                controller.dispatchResult(msg.what, msg.getData());
                break;
            case 2:
            case 3:
            case 4:
                // Removing every queued message with this code also drops delayed ones, such as a
                // held what 4 final, once one of them is handled.
                removeMessages(msg.what);
                controller.dispatchResult(msg.what, msg.getData());
                break;
            case 5:
                controller.dispatchResult(5, msg.getData());
                break;
            case 6:
                removeMessages(6);
                controller.dispatchResult(6, msg.getData());
                break;

            case 7:
                // Pending 7 and 10 messages are cleared, so the engine is released once and the
                // -10007 error cannot follow the release.
                removeMessages(7);
                removeMessages(10);
                controller.log("---> MSG_RELEASE_VOICE_ENGINE");
                controller.dispatchResult(13, null);
                controller.releaseEngine();
                break;
            case 8:
                // Listening starts before the queued 8 messages are removed, so repeated init
                // notices start it only once.
                controller.startListen("msgStartListenInternal");
                removeMessages(8);
                break;
            case 9:
                controller.dispatchResult(9, msg.getData());
                break;
            case 10: {
                removeMessages(msg.what);
                controller.sendError(-10007, controller.getErrorMessage(-10007));
                break;
            }
            default:
                break;
        }
    }


}
