/*
 * Handler bound to the recognizer's looper that forwards every message to
 * HandWriteRecognizer.dispatchMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RecognizerHandler extends Handler {
    final HandWriteRecognizer owner;

    RecognizerHandler(HandWriteRecognizer outerHandler, Looper looper) {
        super(looper);
        this.owner = outerHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Catching here keeps an exception from ending the looper thread.
        try {
            this.owner.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
