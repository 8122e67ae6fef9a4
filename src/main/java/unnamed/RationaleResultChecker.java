/*
 * Accepts a result only when the permission was refused and the activity reports no need to show a
 * rationale.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

final class RationaleResultChecker implements PermissionResultCheck {
    final Activity activity;

    RationaleResultChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkResult(String permission, int grantResult) {
        // Below API 23 shouldShowRationale is false, so any non-granted result counts.
        return grantResult != PackageManager.PERMISSION_GRANTED
                && !PermissionUtils.shouldShowRationale(activity, permission);
    }
}
