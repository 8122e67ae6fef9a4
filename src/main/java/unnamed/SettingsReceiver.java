/*
 * Passes every broadcast it receives to the bound ReceiverBinding's onChanged and ignores the
 * intent's contents; which broadcasts arrive depends on where it is registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsReceiver extends BroadcastReceiver {
    SettingsReceiver(ReceiverBinding binding) {
        host = binding;
    }

    final ReceiverBinding host;

    @Override
    public void onReceive(Context context, Intent intent) {
        host.onChanged();
    }
}
