/*
 * Handler base class that holds its target weakly, passes each message with the target to
 * subclasses, and drops messages once the target is collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> ref;

    public WeakHandler(T refObj) {
        ref = new WeakReference<>(refObj);
    }

    @Override
    final public void handleMessage(Message msg) {
        // Read once into a local, so the target cannot be collected while the message is handled.
        final T refObj = getReferent();
        if (null == refObj) {
            return;
        }
        handleMessageWithTarget(msg, refObj);
    }

    protected T getReferent() {
        return ref.get();
    }

    protected abstract void handleMessageWithTarget(Message msg, T refObj);

}
