/*
 * Reads device state for network monitoring records through system services taken from the
 * SdkConfig application context: connection type, keyguard state, battery percentage, cellular
 * signal level and app version name. Every query is guarded, so failures come back as sentinel
 * values (-1, -2, false or an empty string) instead of exceptions. The channel string is fixed at
 * construction.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class DeviceInfoProvider implements DeviceStatus {
    private final String channel;

    public DeviceInfoProvider(String channel) {
        this.channel = channel;
    }

    @Override
    public int getNetworkType() {
        // Result codes: -1 means the active network is Wi-Fi, -2 means a lookup failed, and
        // anything else is TelephonyManager's network type.
        int networkType;
        try {
            ConnectivityManager cm = (ConnectivityManager) SdkConfig.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return -1;
                }
            }
            TelephonyManager telephonyManager = (TelephonyManager) SdkConfig.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            networkType = telephonyManager.getNetworkType();
        } catch (Exception e) {
            // A missing TelephonyManager raises here too, so it also yields -2.
            return -2;
        }
        return networkType;
    }

    @Override
    public boolean isScreenLocked() {
        try {
            KeyguardManager km = (KeyguardManager) SdkConfig.getInstance().getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
            return km.isKeyguardLocked();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getBatteryLevel() {
        Context context = SdkConfig.getInstance().getAppContext();
        int result = -1;
        // API 21 and above read capacity directly; an absent manager or a failure gives -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                if (manager != null) {
                    result = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }
            } catch (Exception e) {
                return -1;
            }
            return result;
        }
        // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
        // anything.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = intent != null ? intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // Level is scaled to a percentage: level 45 and scale 50 give 100 * 0.9 = 90.
        return (int) (100 * ((double) level / (double) scale));

    }

    @Override
    public int getSignalLevel() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) SdkConfig.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = telephonyManager.getSignalStrength();
            // A null SignalStrength and any failure both give -1.
            return strength != null ? strength.getLevel() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public String getAppVersion() {
        Context context = SdkConfig.getInstance().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure while reading the package info gives an empty string.
            return "";
        }
    }
}
