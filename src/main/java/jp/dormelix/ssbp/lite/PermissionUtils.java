/*
 * Decides which of four callbacks to fire for a runtime permission request by combining the
 * current grant state, the platform rationale flag and a per-permission flag in SharedPreferences.
 * access(...) is the entry point: it checks grants, then rationale, then whether the permissions
 * were asked before, and it marks them as asked before calling onNeedPermission. The flags live in
 * a preferences file named after the app's package, with each permission's name as its key. The
 * class never calls requestPermissions itself; the listener does whatever asking is needed.
 */
package jp.dormelix.ssbp.lite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtils {

    public static final int ACCESS_LOCATION_REQUEST_CODE = 0x110;

    /**
     * Exactly one of these callbacks fires for each access(...) call.
     */
    public interface PermissionAskListener {
        /**
         * Callback when the permissions are granted
         */
        void onPermissionGranted();

        /**
         * Callback when the rationale for the permissions should be shown
         */
        void onPermissionPreviouslyDenied();

        /**
         * Callback when the permissions were denied and can no longer be requested
         */
        void onPermissionDisabled();

        void onNeedPermission();
    }


    public static void access(Activity activity, String permission, PermissionAskListener listener) {
        access(activity, new String[]{permission}, listener);
    }

    /**
     * Marks each permission as asked by storing false under its name; isFirstTimeAskingPermissions
     * reads a missing key as true, so only this write changes its answer. Each permission gets its
     * own edit and asynchronous apply.
     */
    public static void firstTimeAskingPermissions(Context context, String[] permissions) {
        SharedPreferences sharedPreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        for (String permission : permissions) {
            sharedPreference.edit().putBoolean(permission, false).apply();
        }
    }

    /**
     * Returns true as soon as one permission has no stored flag or a stored true. Example: with
     * two permissions where only the first was marked, the second reads the default true and the
     * result is true. An empty array yields false.
     */
    public static boolean isFirstTimeAskingPermissions(Activity activity, String... permissions) {
        SharedPreferences sharedPreference = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean anyNotAsked = false;
        for (String permission : permissions) {
            if (sharedPreference.getBoolean(permission, true)) {
                anyNotAsked = true;
                break;
            }
        }
        return anyNotAsked;
    }


    /**
     * True if at least one result is PERMISSION_GRANTED, not only when all are: {GRANTED, DENIED}
     * gives true, and an empty array gives false.
     */
    public static boolean isPermissionsGranted(int[] grantResults) {
        boolean anyGranted = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                anyGranted = true;
                break;
            }
        }

        return anyGranted;

    }

    /**
     * Check Android version is Marshmallow or above
     */
    public static boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Check whether any of the permissions is not granted yet
     */
    public static boolean shouldAskPermissions(Context context, String[] permissions) {
        // Below Marshmallow the loop is skipped and the result is false, so access(...) then
        // reports the permissions as granted; an empty array also gives false.
        boolean accountRequired = false;
        if (shouldAskPermission()) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    accountRequired = true;
                    break;
                }
            }
        }
        return accountRequired;
    }


    /**
     * Return [true] if user previously denied one of the permissions
     */
    public static boolean shouldShowRequestPermissionsRationale(Activity activity, String[] permissions) {
        // True if the platform asks for a rationale for any one of the permissions.
        boolean result = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Main method to check for permission
     */
    public static void access(Activity activity, String[] permissions, PermissionAskListener listener) {
        // The rationale check comes before the first-time check, so a permission denied once
        // reaches onPermissionPreviouslyDenied rather than onPermissionDisabled. A denial without
        // rationale is told apart only by the stored flag: never asked leads to onNeedPermission,
        // asked before leads to onPermissionDisabled.
        if (shouldAskPermissions(activity, permissions)) {
            if (shouldShowRequestPermissionsRationale(activity, permissions)) {
                listener.onPermissionPreviouslyDenied();
            } else {
                if (isFirstTimeAskingPermissions(activity, permissions)) {
                    // Marking happens before the callback, so if the permissions are still denied
                    // without rationale, the next access(...) call ends in onPermissionDisabled.
                    firstTimeAskingPermissions(activity, permissions);
                    listener.onNeedPermission();

                } else {
                    listener.onPermissionDisabled();

                }
            }
        } else {
            listener.onPermissionGranted();
        }
    }


}
