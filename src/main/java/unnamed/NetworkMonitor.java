package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

/**
 * 系统对应用后台网络的限制（省流量模式）。
 */
public class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /** 系统是否限制了本应用的后台数据 */
    public boolean isRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) SdkConfig.getInstance().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
