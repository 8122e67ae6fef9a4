/*
 * Carries the permission names to request in a public array that callers read and write directly.
 */
package unnamed;

public class PermissionConfig {
    public String[] requestedPermissions;

    public void setRationaleEnabled(boolean isRationaleEnabled) {
    }

    public void setRequestCode(int requestCode) {
    }
}
