/*
 * Helpers for Android runtime permissions: filtering out ones already granted, requesting the
 * rest, checking rationale, and folding result arrays into a bit mask. Below API 23 every check
 * reports not granted and no request is made. Result handling maps known permissions to bits (only
 * RECORD_AUDIO, 0x10) through a PermissionResultCheck, so the same bit means granted or
 * denied-without-rationale depending on which handler was called.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Stored and returned as is through setConfig and getConfig.
     */
    private static PermissionConfig config;

    public static final int RECORD_AUDIO = 0x10;

    public static boolean requestPermissions(Activity activity, String... permissions) {
        // Uses 100 as the request code.
        return requestPermissionsWithCode(activity, 100, permissions);
    }

    public static boolean requestPermissionsWithCode(Activity activity, int requestCode, String... permissions) {
        String[] strings = filterDenied(activity, permissions);
        // True only when at least one permission is still missing, which can only happen on API 23
        // and above, since filterDenied returns null below that.
        boolean result = strings != null && strings.length > 0;
        if (result && isRuntimePermissionSupported()) {
            activity.requestPermissions(strings, requestCode);
        }
        return result;
    }

    public static String[] filterDenied(Context context, String... permissions) {
        if (!isRuntimePermissionSupported()) {
            // Null, not an empty array, below API 23 or for null input; callers must handle both.
            return null;
        }
        if (context == null || permissions == null) {
            return null;
        }

        List<String> result = new ArrayList<>();



        for (String per : permissions) {
            boolean has = isGranted(context, per);

            Log.d("OppoRequestPermissionUtils", "hasPermission: " + has + " requestPermission: " + per );

            if (!has) {
                result.add(per);
            }
        }

        // Keeps the input order of the missing permissions; the array is empty when all are
        // granted.
        String[] strings = new String[result.size()];
        for (int i = 0; i < result.size(); i++) {
            strings[i] = result.get(i);
        }

        return strings;
    }

    public static void setConfig(PermissionConfig config) {
        PermissionUtils.config = config;
    }

    public static PermissionConfig getConfig() {
        return config;
    }

    /**
     * 是否有权限
     */
    public static boolean isGranted(Context context, String permission) {
        if (isRuntimePermissionSupported()) {
            // Below API 23 this reports false even though install-time permissions apply there.
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static int getPermissionBit(String permission) {
        // Only RECORD_AUDIO has a bit; every other name gives -1.
        switch (permission) {
            case Manifest.permission.RECORD_AUDIO:
                return RECORD_AUDIO;
            default:
                return -1;
        }
    }


    private static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 申请权限时，当前是否有展示说明的必要
     *
     * @param activity   当前申请权限的界面
     * @param permission 需要申请的权限
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (isRuntimePermissionSupported()) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    public static int handleResult(String[] permissions, int[] grantResults) {
        return computeResultMask(permissions, grantResults, new GrantedResultChecker());
    }

    public static int handleResultWithActivity(Activity activity, String[] permissions, int[] grantResults) {
        return computeResultMask(permissions, grantResults, new RationaleResultChecker(activity));
    }

    private static int computeResultMask(String[] permissions, int[] grantResults, PermissionResultCheck checker) {
        // Below API 23 the mask is always 0.
        if (checker == null || !isRuntimePermissionSupported()) {
            return 0;
        }
        int bit = 0;
        // grantResults is read at each index of permissions, so it must be at least as long.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            switch (permission) {
                case Manifest.permission.RECORD_AUDIO:
                    if (checker.checkResult(permission, result)) {
                        // With GrantedResultChecker, permissions [RECORD_AUDIO, CAMERA] and
                        // results [GRANTED, DENIED] give 0x10; CAMERA adds nothing since it has no
                        // bit.
                        bit = bit | RECORD_AUDIO;
                    }
                    break;
                default:
                    break;
            }
        }
        return bit;
    }

    public static boolean isRecordAudioGranted(int result) {
        // True when the RECORD_AUDIO bit (0x10) is set in a mask from the handlers above.
        return hasFlag(result, RECORD_AUDIO);
    }

    public static boolean containsRecordAudio(String[] permissions) {
        for (String s : permissions) {
            // TextUtils.equals compares by content and accepts null entries.
            if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFlag(int result, int bit) {
        return (result & bit) != 0;
    }
}
