/*
 * Message handler that, unless FeatureFlags reports disabled, asks the target activity for the
 * permissions listed in its intent's KEY_PERMISSIONS extra, using request code 100. The
 * EmptyHolder constructor argument is ignored.
 */
package unnamed;

import android.os.Message;

import com.evrovan.view.RequestPermissionActivity;

public class PermissionHandler extends WeakHandler<RequestPermissionActivity> {
    public PermissionHandler(RequestPermissionActivity owner, EmptyHolder emptyHolder) {
        this(owner);
    }

    private PermissionHandler(RequestPermissionActivity owner) {
        super(owner);
    }

    @Override
    protected void handleMessageWithTarget(Message msg, RequestPermissionActivity targetObject) {
        if (!FeatureFlags.isDisabled()) {
            String[] permissions = targetObject.getIntent().getStringArrayExtra("KEY_PERMISSIONS");
            PermissionUtils.requestPermissionsWithCode(targetObject, 100, permissions);
        }
    }
}
