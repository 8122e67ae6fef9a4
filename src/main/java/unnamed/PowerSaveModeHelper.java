/*
 * Reports whether battery saver is on as a priority of 2 or 1, and calls the delegate's d_2 when
 * the power-save broadcast signals a change.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class PowerSaveModeHelper extends ReceiverBinding {
    final AppCompatDelegateImpl delegate;
    private final PowerManager powerManager;

    public PowerSaveModeHelper(AppCompatDelegateImpl delegate, Context context) {
        super(delegate);
        this.delegate = delegate;
        // Taken from the application context, so the helper does not keep the given context.
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    @Override
    public int getPriority() {
        // The SDK check comes first because isPowerSaveMode exists only from API 21; older devices
        // always get 1.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && powerManager.isPowerSaveMode() ? 2 : 1;
    }

    @Override
    public void onChanged() {
        delegate.d_2();
    }

    @Override
    IntentFilter createIntentFilter() {
        // Before API 21 there is no power-save broadcast, so the filter is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            return filter;
        }
        return null;
    }
}
