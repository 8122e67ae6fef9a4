/*
 * Accepts a permission result only when it equals PERMISSION_GRANTED, whatever the permission
 * name.
 */
package unnamed;

import android.content.pm.PackageManager;

final class GrantedResultChecker implements PermissionResultCheck {
    @Override
    public boolean checkResult(String permission, int grantResult) {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }
}
