/*
 * Base for a broadcast subscription tied to an AppCompatDelegateImpl: subclasses supply the
 * IntentFilter and a reaction in onChanged, and register and unregister manage one
 * SettingsReceiver on the delegate's context. register always unregisters first, so calling it
 * twice never leaves two registrations. A null filter or one with no actions leaves nothing
 * registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatDelegateImpl;

public abstract class ReceiverBinding {
    private BroadcastReceiver receiver;
    final AppCompatDelegateImpl appDelegate;

    abstract IntentFilter createIntentFilter();

    abstract void onChanged();

    public abstract int getPriority();

    ReceiverBinding(AppCompatDelegateImpl appDelegate2) {
        this.appDelegate = appDelegate2;
    }

    public void register() {
        unregister();

        IntentFilter filter = createIntentFilter();
        // A filter with no actions could never match, so nothing is registered and receiver stays
        // null.
        if (filter != null && filter.countActions() != 0) {
            if (receiver == null) {
                receiver = new SettingsReceiver(this);
            }
            this.appDelegate.mContext.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            try {
                this.appDelegate.mContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }
            receiver = null;
        }
    }
}
