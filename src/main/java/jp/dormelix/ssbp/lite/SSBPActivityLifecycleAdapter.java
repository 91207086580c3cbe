/*
 * Tracks whether the app is in the foreground by counting started minus stopped activities, and
 * logs an app launch through ISSBPSdk when the count leaves zero. onActivityStarted and
 * onActivityStopped are the only lifecycle callbacks with bodies; they share the running counter,
 * mAppStatus and the configuration-change flag, which the stop callback sets and the next start
 * reads. The permission methods forward to the same ISSBPSdk, and requirePermission first checks
 * location grants itself.
 */
package jp.dormelix.ssbp.lite;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import jp.dormelix.ssbp.core.logger.LogUtil;

public class SSBPActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * RETURNED_TO_FOREGROUND marks the start that logged a launch; later starts in the same
     * session set FOREGROUND.
     */
    public enum AppStatus {
        BACKGROUND, RETURNED_TO_FOREGROUND, FOREGROUND
    }

    public ISSBPSdk mSSBPSdk;

    public SSBPActivityLifecycleAdapter(ISSBPSdk mSSBPSdk) {
        this.mSSBPSdk = mSSBPSdk;
    }

    public AppStatus mAppStatus =  AppStatus.BACKGROUND;

    /**
     * Both foreground states count, so this is true from the first activity start until the count
     * returns to zero outside a configuration change.
     */
    public boolean isForeground() {
        return (mAppStatus != AppStatus.BACKGROUND);
    }

    /**
     * Number of started activities not yet stopped; it begins at zero with status BACKGROUND, so
     * the first onActivityStarted logs a launch.
     */
    public int running = 0;

    /**
     * Holds the value from the last stopped activity; a rotation sets it true, so the recreated
     * activity's start at count 1 sets FOREGROUND and skips the launch log.
     */
    private boolean mChangingConfigurations = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 logs a launch, unless an activity is being recreated for a
        // configuration change. Moving between activities keeps the count above zero, because the
        // next activity starts before the previous one stops.
        running++;
        if (running == 1 && !mChangingConfigurations) {
            //start session
            mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            mSSBPSdk.addLaunchLogs();
        } else if (running >= 1) {
            //Session continues
            mAppStatus = AppStatus.FOREGROUND;
        }
        LogUtil.v("[onActivityStarted]" + " Running= %s" , running );
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before decrementing, so both the zero check below and the next start know whether
        // this stop belongs to a recreation.
        mChangingConfigurations = activity.isChangingConfigurations();
        running--;
        LogUtil.v("[onActivityStopped]" + " Running = %s" , running );
        // Only a count of zero, outside a configuration change, moves the status to BACKGROUND.
        if (running == 0 && !mChangingConfigurations) {
            //end session
            mAppStatus = AppStatus.BACKGROUND;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Forwards all arguments unchanged; nothing here filters by request code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSSBPSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true when no request is needed: below Marshmallow, or when every location permission
     * in the list is already granted. Otherwise it hands the activity to
     * mSSBPSdk.requirePermission and returns false.
     */
    public boolean requirePermission(Activity activity) {
        if (PermissionUtils.shouldAskPermission()) {

            // From Android Q onward background location joins the list, so a device with fine and
            // coarse granted but not background still returns false.
            String[] LOCATION_PERMISSIONS =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                            new String[]{
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            } :
                            new String[]{
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION
                            };

            if (PermissionUtils.shouldAskPermissions(activity, LOCATION_PERMISSIONS)) {
                mSSBPSdk.requirePermission(activity);
                return  false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity) {
        mSSBPSdk.requestPermission(activity);
    }
}
