/*
 * Coordinates beacon scanning, location tracking, offer and advertisement requests, and an
 * optional check-in/check-out feature for an SDK, as a process-wide singleton. The scanner reports
 * region enter/exit and ranged beacons to the inner SSBPActionRegionAdapter. The adapter merges
 * each sighting into the local beacon table and per-region state, throttles hits through the
 * action table, and forwards results to one SSBPScannerListener. Cached settings and server system
 * parameters drive wait times, GPS use and interval overrides. checkSystemParamConfig leads to
 * getMaster and then getUuIds, which reports SDK initialization. scanStart loads the cached UUID
 * list that later filters every sighting, so it must run before sightings are handled.
 */
package jp.dormelix.ssbp.lite;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import jp.dormelix.ssbp.core.SSBPNetUtility;
import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.ads.SSBPAdsManager;
import jp.dormelix.ssbp.core.cache.SSBPCache;
import jp.dormelix.ssbp.core.cache.SharePrefCache;
import jp.dormelix.ssbp.core.config.SSBPSystemParamValue;
import jp.dormelix.ssbp.core.db.SsbpBeaconActionDbHelper;
import jp.dormelix.ssbp.core.db.TSsbpBeacon;
import jp.dormelix.ssbp.core.db.TSsbpBeaconAction;
import jp.dormelix.ssbp.core.event.SSBPEvent;
import jp.dormelix.ssbp.core.event.SSBPEventListener;
import jp.dormelix.ssbp.core.event.SSBPEventType;
import jp.dormelix.ssbp.core.listener.OffersListener;
import jp.dormelix.ssbp.core.listener.SSBPListener;
import jp.dormelix.ssbp.core.listener.SSBPScannerListener;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPAdTag;
import jp.dormelix.ssbp.core.model.SSBPAds;
import jp.dormelix.ssbp.core.model.SSBPBeacon;
import jp.dormelix.ssbp.core.model.SSBPBeaconColumn;
import jp.dormelix.ssbp.core.model.SSBPOffer;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;
import jp.dormelix.ssbp.core.model.SSBPStore;
import jp.dormelix.ssbp.core.model.SSBPSysParam;
import jp.dormelix.ssbp.core.response.SystemParamsResponse;
import jp.dormelix.ssbp.core.response.UuIdResponse;
import jp.dormelix.ssbp.core.scan.SSBPBeaconScan;
import jp.dormelix.ssbp.core.scan.SSBPLocation;
import jp.dormelix.ssbp.lite.db.SsbpBeaconDbHelper;
import jp.dormelix.ssbp.lite.listener.SSBPCheckInOutListener;

/**
 * Scanner Manager
 */
public class SSBPScannerManager implements SensorEventListener {

    public static final String TAG = SSBPScannerManager.class.getSimpleName() + " - ";

    public static volatile SSBPScannerManager instance;
    /**
     * All three hold seconds. waitTime is the offer wait time, never below 60.
     * limitHistoryWaitTime comes from a cached config value and falls back to 20 when that value
     * is zero or negative. minInterval is the shorter gap used for beacons whose actions include
     * "nonInterval".
     */
    public Integer waitTime, limitHistoryWaitTime, minInterval;

    /**
     * Always false, so onSensorChanged takes its reset branch and keeps both headings at zero.
     */
    public final Boolean isHeading = false;
    public double trueHeading, magneticHeading;
    public Double latitude, longitude, altitude;
    public Float accuracy;
    /**
     * Magnetic declination in degrees for the last location fix. It is refreshed in
     * didSuccessLocationUpdate and added to the magnetic heading when GPS is enabled.
     */
    public double declination;
    public boolean useAdsLog, useLaunchLog, usePublicBeacon;
    /**
     * When one of these flags is false, applySystemParams skips the server value for the matching
     * interval key, so a value set locally through the setter stays in force.
     */
    public boolean sysParamOfferHandlingInterval = true;
    public boolean sysParamBeaconOfferHandlingInterval = true;
    public boolean sysParamGlobalOfferHandlingInterval = true;
    public Integer gpsLogInterval = 0;
    /**
     * Running low-pass filter state for the sensors, updated in place by lowPass.
     * orientationValues receives azimuth, pitch and roll in radians from
     * SensorManager.getOrientation.
     */
    public float[] accelerometerValues = new float[3];
    public float[] magneticValues = new float[3];
    public float[] gravityValues = new float[3];
    public float[] orientationValues = new float[3];
    public Timer mTimer;
    public TimerTask mTimerTask;

    public static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;
    /**
     * 12 hours × 60 × 60 × 1000 = 43,200,000 ms.
     */
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = GEOFENCE_EXPIRATION_IN_HOURS * 60 * 60 * 1000;

    public final Context mContext;
    public SSBPScannerListener mListener;
    public final ISSBPManager mSSBPManager;
    public final SSBPLocation mSSBPLocation;
    public final SharePrefCache mSSBPCache;
    public final SSBPBeaconScan mSSBPBeaconScanner;

    /**
     * Used as a set of lowercase UUIDs, with each key mapped to itself. While it is null,
     * addBeacon saves any UUID and didRangeBeacon drops every sighting. After scanStop it is empty
     * but not null, so both reject everything.
     */
    public HashMap<String, String> mUuidMap;

    public int mCheckOutInterval = 600; //max allowed duration in seconds that a beacon is out of range(unable to scan)

    /**
     * Keyed by "uuid_major_minor" and holding beacons that are currently checked in. Compound
     * get-then-put and iterate-then-remove steps also lock on this map, so ranging and the
     * check-out runnable do not interleave.
     */
    public final ConcurrentHashMap<String, TSsbpBeacon> mCheckedInBeaconListMap = new ConcurrentHashMap<>();

    public boolean mbCheckInOutEnabled = false;
    public Handler mCheckOutHandler;
    /**
     * True while a check-out runnable is scheduled. It keeps didRangeBeacon from posting a second
     * chain.
     */
    public boolean mbStartCheckOutTimer= false;

    /**
     * Check-in threshold compared with TSsbpBeacon.proximity in didRangeBeacon, where a smaller
     * nonzero code counts as closer.
     */
    public SSBPSdkIF.CheckInProximity mCheckInProximity;
    public SSBPCheckInOutListener mCheckInOutListener;

    /**
     * SingleTon
     *
     * @param context Context
     */
    public static SSBPScannerManager getInstance(final Context context) {
        // Double-checked locking on the volatile field means the constructor runs once even when
        // threads race. The Context passed in the first call is the only one used.
        if (instance == null) {
            synchronized (SSBPScannerManager.class) {
                if (instance == null) {
                    instance = new SSBPScannerManager(
                            context,
                            SSBPManager.getInstance(context),
                            SSBPBeaconScan.getInstance(context),
                            SSBPLocation.getInstance(),
                            SSBPCache.getInstance(context));
                }
            }
        }
        return instance;
    }

    public SSBPScannerManager(final Context context,
                               final ISSBPManager ssbpManager,
                               final SSBPBeaconScan ssbpBeaconScanner,
                               final SSBPLocation ssbpLocation,
                               final SharePrefCache ssbpCache) {
        LogUtil.v("[ProcessId =" + android.os.Process.myPid() + "] Init SSBPScannerManager");
        // Holding the application context instead of an Activity keeps the singleton from
        // retaining a UI component.
        mContext = context.getApplicationContext();
        mSSBPManager = ssbpManager;
        mSSBPBeaconScanner = ssbpBeaconScanner;
        // Every scan callback goes to a fresh adapter bound to this instance, so region and
        // ranging events reach this manager no matter who started the scan.
        mSSBPBeaconScanner.setListener(new SSBPActionRegionAdapter());
        mSSBPLocation = ssbpLocation;
        mSSBPCache = ssbpCache;

        // Setting sysParam
        usePublicBeacon = false;

        // The minimum interval (seconds) between handlings of the same beacon
        waitTime = (Integer) SSBPSystemParamValue.get(":offer_wait_time").getValue(context);
        // Clamped up, so a configured 30 becomes 60 and a configured 90 stays 90.
        if (waitTime < 60) {
            waitTime = 60;
        }

        limitHistoryWaitTime = mSSBPCache.getInt("sys_config:limit_history_queue_size", 20);
        if (limitHistoryWaitTime <= 0) {
            limitHistoryWaitTime = 20;
        }

        // The minimum interval between handlings of Beacon's non-interval setting
        minInterval = 10;
    }

    /**
     * setSSBPListener
     */
    public synchronized void setListener(final SSBPScannerListener ssbpListener) {
        mListener = ssbpListener;
    }


    /**
     * start Scan
     */
    public void scanStart() {
        LogUtil.i(TAG, "scanStart", null);

        // The flag is set before the detect-beacon check, so isScanning() reports true even when
        // this method returns early without starting the scanner.
        mIsScanning = true;

        // 「ビーコンの収集」を行うかを確認する
        if (!getDetectBeacon()) {
            LogUtil.w(TAG, "scanStart failed ::: Detect beacon was disable.", null);
            return;
        }

        // Builds the lowercase UUID filter only when the cache holds a list. A missing list leaves
        // mUuidMap as it was, while the scanner still receives the null list.
        List<String> uuIds = (List<String>) mSSBPCache.get("ssbp:uuid_list");
        if (uuIds != null) {
            mUuidMap = new HashMap<>();
            for (String u : uuIds) {
                if (u != null) {
                    final String uid = u.toLowerCase();
                    mUuidMap.put(uid, uid);
                }
            }
        }
        mSSBPBeaconScanner.setUUIDs(uuIds);
        mSSBPBeaconScanner.startBeaconScan();
        // The system parameter "GetGpsEnable" decides whether location runs alongside beacon
        // scanning. Location is explicitly disposed when it is off, so toggling the parameter
        // takes effect on the next scanStart.
        if (isEnableGPS()) {
            startLocationService();
        } else {
            LogUtil.w(TAG, "stopLocationService when gps=false");
            stopLocationService();
        }
    }

    /**
     * stop Scan
     */
    public void scanStop() {
        LogUtil.i(TAG, "scanStop", null);

        mIsScanning = false;

        if (mUuidMap != null) {
            mUuidMap.clear();
        }

        // Teardown order is: drop the scanner's state, clear its UUID filter, then stop its timer,
        // followed by location updates.
        mSSBPBeaconScanner.dispose();
        mSSBPBeaconScanner.setUUIDs(null);
        mSSBPBeaconScanner.stopScanTimer();
        stopLocationService();
    }

    /**
     * requestPermission
     */
    public void requestPermission(final Activity activity) {

        // APIレベル29未満の場合、バックグランドのLocationは要求しない
        final String[] permissions =
                (Build.VERSION.SDK_INT >= 29) ?
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION} :
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};
        // Result arrives through the Activity and must be passed to onRequestPermissionsResult
        // with the same request code to reach the listener.
        ActivityCompat.requestPermissions(activity, permissions, PermissionUtils.ACCESS_LOCATION_REQUEST_CODE);
    }

    /**
     * requirePermission
     */
    public void requirePermission(final Activity activity) {

        // APIレベル29未満の場合、バックグランドのLocationは要求しない
        String[] permissions =
                (Build.VERSION.SDK_INT >= 29) ?
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION} :
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};

        // Unlike requestPermission, this only reports the current permission state through one of
        // four listener callbacks. The app then decides whether to request permission or show a
        // rationale.
        PermissionUtils.access(activity, permissions, new PermissionUtils.PermissionAskListener() {
            @Override
            public void onNeedPermission() {
                if (mListener != null)
                    mListener.ssbpScannerNeedRequestPermission();
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                if (mListener != null)
                    mListener.ssbpScannerNeedRequestPermissionRationale();
            }

            @Override
            public void onPermissionDisabled() {
                if (mListener != null)
                    mListener.ssbpScannerDidPermissionRejected();
            }

            @Override
            public void onPermissionGranted() {
                if (mListener != null)
                    mListener.ssbpScannerDidPermissionGranted();
            }
        });
    }

    /**
     * onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.ACCESS_LOCATION_REQUEST_CODE:
                if (mListener != null) {
                    // Only the first result, coarse location, decides granted versus rejected. An
                    // empty array, as after a cancelled dialog, counts as rejected.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mListener.ssbpScannerDidPermissionGranted();
                    } else {
                        mListener.ssbpScannerDidPermissionRejected();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * checkPermission
     *
     * @return is permission granted?
     */
    public boolean checkPermission() {
        if (mContext == null) {
            return false;
        }
        // Only coarse location is checked. A missing grant also tells the listener to request
        // permission, so callers such as startLocationService trigger that prompt as a side
        // effect.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (mListener != null) {
                mListener.ssbpScannerNeedRequestPermission();
            }
            return false;
        }
        return true;
    }

    /**
     * start LocationService
     */
    public void startLocationService() {

        if (!checkPermission()) {
            return;
        }

        // Registering the listener replaces any earlier one on the shared SSBPLocation, so only
        // this manager's callbacks fire afterwards.
        mSSBPLocation.setListener(new SSBPLocation.SSBPLocationListener() {
            @Override
            public void didFailCheck() {
                if (mListener != null) {
                    mListener.ssbpScannerLocation(false);
                }
            }

            @Override
            public void didSuccessLocationUpdate() {
                if (mSSBPLocation.hasLocation()) {
                    latitude = mSSBPLocation.latitude;
                    longitude = mSSBPLocation.longitude;
                    altitude = mSSBPLocation.altitude;
                    accuracy = mSSBPLocation.accuracy;
                    // GeomagneticField takes degrees, metres and epoch milliseconds. The
                    // declination it returns is what turns magnetic heading into true heading.
                    GeomagneticField geomagneticField = new GeomagneticField(latitude.floatValue(), longitude.floatValue(), altitude.floatValue(), new Date().getTime());
                    declination = geomagneticField.getDeclination();
                    if (mListener != null) {
                        mListener.ssbpScannerLocation(true);
                    }
                }
            }

            @Override
            public void confirmSettingGPS() {
                if (mListener != null) {
                    mListener.ssbpScannerConfirmSettingGPS();
                }
            }

            @Override
            public void confirmUserRecoverGPS(int requestCode) {
                if (mListener != null) {
                    mListener.ssbpScannerConfirmUserRecoverGPS(requestCode);
                }
            }

            @Override
            public void enterGeofences(List<String> list) {

            }

            @Override
            public void exitGeofences(List<String> list) {
            }

            @Override
            public void enteredGeofences(List<String> list) {
            }
        });
        // Checked a second time right before the settings request, so a grant revoked in between
        // stops the request.
        if (checkPermission()) {
            mSSBPLocation.checkLocationSetting(mContext);
        }
    }

    /**
     * stop LocationService
     */
    public void stopLocationService() {
        mSSBPLocation.Dispose();
    }

    public boolean mIsScanning = false;

    /**
     * isScanning
     *
     * @return スキャン中の場合true
     */
    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * addLaunchLogs
     */
    public void addLaunchLogs() {
        if (useLaunchLog) {
            // The result callback is empty, so launch logging is fire-and-forget and its success
            // is never reported.
            mSSBPManager.addAppLaunchLogs(new SSBPEventListener() {
                @Override
                public void result(SSBPEvent event) {

                }
            });
        }
    }

    /**
     * addGpsLogs
     */
    public void addGpsLogs() {
        if (gpsLogInterval > 0) {
            // Coordinates come from the singleton returned by getInstance as six-decimal strings.
            // Each is null until a fix has been received.
            mSSBPManager.addGpsLogs(getInstance(mContext).getLatitude(),
                    getInstance(mContext).getLongitude(), getInstance(mContext)
                    .getAccuracy(), new SSBPEventListener() {
                @Override
                public void result(SSBPEvent event) {

                }
            });
        }
    }

    /**
     * addAdTapLogs
     */
    public void addAdTapLogs(final String adtagId, final int adtapType, final SSBPListener<Boolean> listener) {
        // When ad logging is off, nothing is sent and the listener is never called, not even with
        // false.
        if (useAdsLog) {
            mSSBPManager.addAdTapLogs(adtagId, adtapType, new SSBPEventListener() {
                @Override
                public void result(SSBPEvent event) {
                    // listener
                    if ((SSBPEventType.RESULT == event.getType())) {
                        if (listener != null) {
                            listener.onMyListener(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.onMyListener(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * getGlobalOfferHandlingInterval
     */
    public int getGlobalOfferHandlingInterval() {
        // The four getters below read system parameters and cast the stored Object directly, so a
        // stored value of another type throws ClassCastException.
        return (Integer) SSBPSystemParamValue.get("OfferHandlingGlobalInterval").getValue(mContext);
    }

    /**
     * getOfferHandlingInterval
     */
    public int getOfferHandlingInterval() {
        return (Integer) SSBPSystemParamValue.get("OfferHandlingInterval").getValue(mContext);
    }

    /**
     * getBeaconOfferHandlingInterval
     */
    public int getBeaconOfferHandlingInterval() {
        return (Integer) SSBPSystemParamValue.get("OfferRequestInterval").getValue(mContext);
    }

    /**
     * isEnableGPS
     */
    public boolean isEnableGPS() {
        return (Boolean) SSBPSystemParamValue.get("GetGpsEnable").getValue(mContext);
    }

    /**
     * setter for SysParamOfferHandlingInterval
     */
    public void setOfferHandlingInterval(final int interval, final boolean sysParam) {
        sysParamOfferHandlingInterval = sysParam;
        // The value is stored as its decimal string, for example 30 becomes "30". Passing sysParam
        // false also protects it from later server updates in applySystemParams.
        SSBPSystemParamValue.get("OfferHandlingInterval").apply(mContext, interval + "");
    }

    /**
     * setter for SysParamBeaconOfferHandlingInterval
     */
    public void setBeaconOfferInterval(final int interval, final boolean sysParam) {
        sysParamBeaconOfferHandlingInterval = sysParam;
        SSBPSystemParamValue.get("OfferRequestInterval").apply(mContext, interval + "");
    }

    /**
     * setter for SysParamGlobalOfferHandlingInterval
     */
    public void setGlobalOfferHandlingInterval(final int interval, final boolean sysParam) {
        sysParamGlobalOfferHandlingInterval = sysParam;
        SSBPSystemParamValue.get("OfferHandlingGlobalInterval").apply(mContext, interval + "");
    }

    /**
     * setter for GpsLogInterval
     */
    public void setGpsLogInterval(final int interval) {
        LogUtil.i(TAG + "setGpsLogInterval - interval=" + interval);
        gpsLogInterval = interval;
        try {
            // Any earlier timer and task are cancelled first, so calling this repeatedly never
            // leaves two GPS logging schedules running.
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;

                if (mTimerTask != null) {
                    mTimerTask.cancel();
                    mTimerTask = null;
                }
            }
            if (gpsLogInterval > 0) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG + "setGpsLogInterval - TimerTask - interval=" + interval);
                        addGpsLogs();
                    }
                };
                // The first log fires immediately, then repeats every interval in minutes. For
                // example, 5 gives 5 × 60 × 1000 = 300,000 ms. An interval of zero or less only
                // cancels.
                mTimer.scheduleAtFixedRate(mTimerTask, 0, gpsLogInterval * 60 * 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getter for detectBeacon
     */
    public boolean getDetectBeacon() {
        // Defaults to true, so beacons are collected until setDetectBeacon(false) is stored.
        // scanStart reads this flag on every call.
        return mSSBPCache.getBoolean("_config:detect_beacon", true);
    }

    /**
     * setter for detectBeacon
     */
    public void setDetectBeacon(boolean detectBeacon) {
        mSSBPCache.store("_config:detect_beacon", detectBeacon);
    }

    /**
     * getLatitude
     */
    public String getLatitude() {
        if (latitude == null) {
            return null;
        }
        // The decimal separator is always a dot, for example "35.681236", whatever the device
        // locale.
        return String.format(Locale.US, "%.6f", latitude);
    }

    /**
     * getLongitude
     */
    public String getLongitude() {
        if (longitude == null) {
            return null;
        }
        return String.format(Locale.US, "%.6f", longitude);
    }

    /**
     * getAccuracy
     */
    public String getAccuracy() {
        if (accuracy == null) {
            return null;
        }
        // Formatted as for coordinates, so 12.5f becomes "12.500000".
        return String.format(Locale.US, "%.6f", accuracy);
    }

    /**
     * lowPass ローパスフィルタ
     */
    private float[] lowPass(final float[] values, final float[] storeValues) {
        // With no stored state the raw reading is returned unchanged and becomes the state for the
        // next call.
        if (storeValues == null) {
            return values;
        }

        final float alpha = 0.25f;

        for (int i = 0; i < values.length; i++) {
            // Exponential smoothing that moves a quarter of the way toward each new reading. For
            // example, stored 10 and new 14 give 10 + 0.25 × 4 = 11.
            storeValues[i] = storeValues[i] + alpha * (values[i] - storeValues[i]);
        }
        return storeValues;
    }

    /**
     * checkForeground
     */
    public boolean checkForeground() {
        try {
            final ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process != null) {
                        // The app counts as foreground only when a process named exactly like the
                        // package, ignoring case, has IMPORTANCE_FOREGROUND. Extra processes with
                        // a suffixed name never match.
                        if (process.processName.equalsIgnoreCase(mContext.getPackageName())
                                && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * sensor
     */
    private void calcHeadingMagAcc(final SensorEvent event) {

        final int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                //ローパスフィルタをかける
                accelerometerValues = lowPass((float[]) event.values.clone(), accelerometerValues);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                //ローパスフィルタをかける
                magneticValues = lowPass((float[]) event.values.clone(), magneticValues);
                break;
            default:
                break;
        }

        if ((magneticValues == null) || (accelerometerValues == null)) {
            return;
        }

        float[] R = new float[16];
        float[] I = new float[16];
        // getRotationMatrix returns false when the readings are unusable, for example in free
        // fall, and the heading then stays unchanged.
        if (SensorManager.getRotationMatrix(R, I, accelerometerValues, magneticValues)) {
            float[] outR = new float[16];
            final WindowManager windowManager
                    = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            // The axes are remapped to match the current screen rotation, so the azimuth follows
            // the device as the user holds it rather than the sensor's fixed frame.
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR);
                    break;

                case Surface.ROTATION_180:
                    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, outR);
                    break;

                case Surface.ROTATION_270:
                    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR);
                    break;

                case Surface.ROTATION_0:
                    SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_X, SensorManager.AXIS_Y, outR);
                    break;
            }

            // 回転行列から端末の方向を取得
            SensorManager.getOrientation(outR, orientationValues);

            float pitch = (float) Math.toDegrees(orientationValues[1]);
            float roll = (float) Math.toDegrees(orientationValues[2]);

            float azimuth = (float) Math.toDegrees(orientationValues[0]);
            // The azimuth is in -180 to 180 degrees and is normalized to 0 to 360, for example -30
            // becomes 330.
            magneticHeading = azimuth % 360.0;
            if (magneticHeading < 0) {
                magneticHeading = magneticHeading + 360;
            }
            if (isEnableGPS()) {
                // Adding declination can pass 360, for example 350 + 15 = 365, which the modulo
                // below turns into 5.
                trueHeading = magneticHeading + declination;
            } else {
                trueHeading = magneticHeading;
            }
            trueHeading = trueHeading % 360.0;

            if (trueHeading < 0) {
                trueHeading = trueHeading + 360;
            }
        }
    }

    /**
     * getUuids
     */
    public void getUuIds() {
        final String uuIdListVersion = (String) mSSBPCache.get("ssbp:uuid_list_version");
        // The cached list version is sent with the request. The server result only reports
        // initialization through onUuIdsResponse.
        mSSBPManager.getUUIDs(uuIdListVersion, (response -> onUuIdsResponse(response)));
    }

    /**
     * checkMaster
     */
    @Deprecated
    public void checkMaster() {
        LogUtil.w(TAG, "checkMaster");
        mSSBPManager.getSysParams(new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {

                if ((SSBPEventType.RESULT == event.getType())) {

                    // remove offerPath and mapPath
                    SSBPUtility.storeString(mContext, "", "ssbp_offerPath");
                    SSBPUtility.storeString(mContext, "", "ssbp_mapPath");

                    List<SSBPSysParam> sysParams = (List<SSBPSysParam>) event.getObject();
                    for (final SSBPSysParam p : sysParams) {
                        final String key = p.getSysKey();
                        final String value = p.getSysValue();

                        // Each parameter gets its own try, so a bad value such as a non-numeric
                        // wait time is logged and skipped while the rest still apply.
                        try {
                            if (":offer_path".equals(key)) {
                                SSBPUtility.storeString(mContext, value, "ssbp_offerPath");
                            } else if (":map_path".equals(key)) {
                                SSBPUtility.storeString(mContext, value, "ssbp_mapPath");
                            } else if (":offer_wait_time".equals(key)) {
                                SSBPUtility.storeInteger(mContext, Integer.parseInt(value), "ssbp_waitTime");
                            } else if (":beacon_version".equals(key)) {
                                // The two-argument storeString form is used here to read the
                                // stored version. A differing server version is saved and the
                                // change flag is set to 1.
                                final String lastBeaconVer = SSBPUtility.storeString(mContext, "ssbp_beaconVer");
                                if (!TextUtils.equals(value, lastBeaconVer)) {
                                    SSBPUtility.storeString(mContext, value, "ssbp_beaconVer");
                                    // need change beaconVer
                                    SSBPUtility.storeInteger(mContext, 1, "ssbp_isChangeBeacon");
                                }
                            } else if (TextUtils.equals(p.getSysKey(), ":limit_history_wait_time")) {
                                SSBPUtility.storeInteger(mContext, Integer.parseInt(value), "ssbp_limitHistoryWaitTime");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "[Error=" + e.getMessage() + "] getSysParams consume response");
                        }
                    }
                }

                // Runs whether or not the request succeeded, so the wait time reload and the UUID
                // request happen either way.
                getMaster();
            }
        });
    }

    /**
     * getMaster
     */
    private void getMaster() {
        // Re-read after system parameters are applied so a new ":offer_wait_time" takes effect,
        // with the same 60-second floor as the constructor.
        waitTime = (Integer) SSBPSystemParamValue.get(":offer_wait_time").getValue(mContext);
        if (waitTime < 60) {
            waitTime = 60;
        }

        getUuIds();
    }

    /**
     * getAdvertisement
     */
    public void getAdvertisement(final TSsbpBeacon beacon, final String adsType, final String size, final SSBPAdsManager.SSBPAdsResponse response) {
        String beaconId = null;
        String uuId = null;
        String major = null;
        String minor = null;
        int proximity = -1;
        // A null beacon requests non-beacon ads, sending null identifiers and proximity -1.
        if (beacon != null) {
            beaconId = beacon.beaconId;
            uuId = beacon.uuid;
            major = beacon.major;
            minor = beacon.minor;
            proximity = beacon.proximity;
        }

        mSSBPManager.getAdvertisement(beaconId, uuId, major, minor, proximity, adsType, size, new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {
                // listener
                if ((SSBPEventType.RESULT == event.getType())) {
                    try {
                        // The result type decides which onAds argument is filled: an SSBPAdTag
                        // goes second, a String ad code third, anything else is cast as a list and
                        // goes first. Failures and non-RESULT events call onAds with three nulls.
                        if (event.getObject() instanceof SSBPAdTag) {
                            SSBPAdTag ssbpAds = (SSBPAdTag) event.getObject();
                            if (response != null) {
                                response.onAds(null, ssbpAds, null, beacon);
                            }
                        } else if (event.getObject() instanceof String) {
                            String adCode = (String) event.getObject();
                            if (response != null) {
                                response.onAds(null, null, adCode, beacon);
                            }
                        } else {
                            List<SSBPAds> ssbpAdsList = (List<SSBPAds>) event.getObject();
                            if (response != null) {
                                response.onAds(ssbpAdsList, null, null, beacon);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (response != null) {
                            response.onAds(null, null, null, beacon);
                        }
                    }
                } else {
                    if (response != null) {
                        response.onAds(null, null, null, beacon);
                    }
                }
            }
        });
    }

    /**
     * getOffers
     */
    public void getOffers(final OffersListener listener) {
        LogUtil.e(TAG, "getOffers");
        mSSBPManager.getOffers(new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {
                // listener
                if ((SSBPEventType.RESULT == event.getType())) {
                    try {
                        List<SSBPOffer> ssbpOffers = (List<SSBPOffer>) event.getObject();
                        // set link
                        final String offerPath = SSBPUtility.storeString(mContext, "ssbp_offerPath");
                        if (!TextUtils.isEmpty(offerPath)) {
                            for (SSBPOffer offer : ssbpOffers) {
                                for (SSBPStore store : offer.getOfferLinks()) {
                                    try {
                                        store.setValue(SSBPNetUtility.stringByAddingPercentEscapesUsingEncoding(offerPath + store.getValue(), "UTF-8"));
                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }
                        // This runs inside the try, so an exception from the listener itself also
                        // leads to a second onOffers(null) call.
                        if (listener != null) {
                            listener.onOffers(ssbpOffers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onOffers(null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onOffers(null);
                    }
                }
            }
        });
    }

    /**
     * getBeaconOffers
     */
    public void getBeaconOffers(final TSsbpBeacon beacon) {
        LogUtil.i("getBeaconOffers - beaconId=" + beacon.beaconId + " - uuId=" + beacon.uuid + " - major=" + beacon.major + " - minor=" + beacon.minor + " - proximity=" + beacon.proximity);
        // Unlike getOffers, errors and non-RESULT events produce no callback, so the listener
        // hears only about successful beacon offer lookups.
        mSSBPManager.getBeaconOffers(beacon.beaconId, beacon.uuid, beacon.major, beacon.minor, beacon.proximity, new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {
                // listener
                if ((SSBPEventType.RESULT == event.getType())) {
                    try {
                        List<SSBPOffer> ssbpOffers = (List<SSBPOffer>) event.getObject();

                        // set link
                        final String offerPath = SSBPUtility.storeString(mContext, "ssbp_offerPath");
                        if (!TextUtils.isEmpty(offerPath)) {
                            for (SSBPOffer offer : ssbpOffers) {
                                for (SSBPStore store : offer.getOfferLinks()) {
                                    try {
                                        store.setValue(SSBPNetUtility.stringByAddingPercentEscapesUsingEncoding(offerPath + store.getValue(), "UTF-8"));
                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }

                        // listener
                        if (mListener != null) {
                            mListener.ssbpScannerHitBeaconOffers(ssbpOffers, beacon);
                        }
                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * getPushAd
     */
    public void getPushAd(final String adId, final String adsType, final String size, final SSBPAdsManager.SSBPAdsResponse response) {
        LogUtil.e(TAG, "getPushAd - adsType=" + adsType + " - size=" + size);
        mSSBPManager.getPushAd(adId, adsType, size, new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {
                // listener
                if ((SSBPEventType.RESULT == event.getType())) {
                    try {
                        if (event.getObject() instanceof SSBPAdTag) {
                            SSBPAdTag ssbpAds = (SSBPAdTag) event.getObject();
                            if (response != null) {
                                response.onAds(null, ssbpAds, null, null);
                            }
                        } else if (event.getObject() instanceof String) {
                            String adCode = (String) event.getObject();
                            if (response != null) {
                                response.onAds(null, null, adCode, null);
                            }
                        } else {
                            List<SSBPAds> ssbpAdsList = (List<SSBPAds>) event.getObject();
                            if (response != null) {
                                response.onAds(ssbpAdsList, null, null, null);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (response != null) {
                            response.onAds(null, null, null, null);
                        }
                    }
                } else {
                    if (response != null) {
                        response.onAds(null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * getPushCampaign
     */
    public void getPushCampaign(final String campaignId) {
        LogUtil.e(TAG, "getPushCampaign");
        mSSBPManager.getPushCampaign(campaignId, new SSBPEventListener() {
            @Override
            public void result(SSBPEvent event) {
                // listener
                if ((SSBPEventType.RESULT == event.getType())) {
                    try {
                        List<SSBPOffer> ssbpOffers = (List<SSBPOffer>) event.getObject();

                        // set link
                        final String offerPath = SSBPUtility.storeString(mContext, "ssbp_offerPath");
                        if (!TextUtils.isEmpty(offerPath)) {
                            for (SSBPOffer offer : ssbpOffers) {
                                for (SSBPStore store : offer.getOfferLinks()) {
                                    try {
                                        store.setValue(SSBPNetUtility.stringByAddingPercentEscapesUsingEncoding(offerPath + store.getValue(), "UTF-8"));
                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }

                        // The campaign result goes to the scanner listener. As with
                        // getBeaconOffers, failures are only printed and produce no callback.
                        if (mListener != null) {
                            mListener.ssbpScannerPushCampaign(ssbpOffers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //DB

    public TSsbpBeacon getInnerBeacon(SSBPRegionInfo regionInfo) {
        // Lookup is by uuid, major and minor, while the overload below looks up by the server
        // beacon id.
        return SsbpBeaconDbHelper.getInstance(mContext).findByBeacon(regionInfo.uuid, regionInfo.major, regionInfo.minor);
    }

    public TSsbpBeacon getInnerBeacon(String beaconId) {
        return SsbpBeaconDbHelper.getInstance(mContext).findByBeaconID(beaconId);
    }

    private TSsbpBeacon getTSsbpBeacon(SSBPBeaconColumn beacon) {
        if (beacon == null) {
            return null;
        }
        return SsbpBeaconDbHelper.getInstance(mContext).findByBeacon(beacon.uuid, beacon.major, beacon.minor);
    }

    public void addBeacon(final TSsbpBeacon item) {
        if (item == null) {
            return;
        }

        // Beacons whose UUID is not in the UUID list are not saved
        if (mUuidMap != null && item.uuid != null) {
            String uuid = item.uuid.toLowerCase();
            if (!mUuidMap.containsKey(uuid)) {
                LogUtil.w(TAG, "Excluded beacon. Not saving to local database.");
                return;
            }
        }

        TSsbpBeacon local = SsbpBeaconDbHelper.getInstance(mContext).findByBeacon(item.uuid, item.major, item.minor);
        if (local == null) {
            SsbpBeaconDbHelper.getInstance(mContext).add(item);
        } else {
            // Each field is copied onto the stored row while any differing value marks it dirty,
            // so an unchanged sighting causes no database write.
            boolean shouldModify = false;

            if (!TextUtils.equals(local.beaconId, item.beaconId)) {
                shouldModify = true;
            }
            local.beaconId = item.beaconId;

            if (!TextUtils.equals(local.beaconName, item.beaconName)) {
                shouldModify = true;
            }
            local.beaconName = item.beaconName;

            if (!TextUtils.equals(local.uuid, item.uuid)) {
                shouldModify = true;
            }
            local.uuid = item.uuid;

            if (!TextUtils.equals(local.major, item.major)) {
                shouldModify = true;
            }
            local.major = item.major;

            if (!TextUtils.equals(local.minor, item.minor)) {
                shouldModify = true;
            }
            local.minor = item.minor;

            // intValue() is compared because Integer != would compare object identity rather than
            // value. These boxed fields must be non-null on both rows.
            if (local.proximity.intValue() != item.proximity.intValue()) {
                shouldModify = true;
            }
            local.proximity = item.proximity;

            if (!TextUtils.equals(local.localName, item.localName)) {
                shouldModify = true;
            }
            local.localName = item.localName;

            if (!TextUtils.equals(local.moduleId, item.moduleId)) {
                shouldModify = true;
            }
            local.moduleId = item.moduleId;

            if (!TextUtils.equals(local.latitude, item.latitude)) {
                shouldModify = true;
            }
            local.latitude = item.latitude;

            if (!TextUtils.equals(local.longitude, item.longitude)) {
                shouldModify = true;
            }
            local.longitude = item.longitude;

            if (!TextUtils.equals(local.altitude, item.altitude)) {
                shouldModify = true;
            }
            local.altitude = item.altitude;

            if (!TextUtils.equals(local.facilityId, item.facilityId)) {
                shouldModify = true;
            }
            local.facilityId = item.facilityId;

            if (!TextUtils.equals(local.floorId, item.floorId)) {
                shouldModify = true;
            }
            local.floorId = item.floorId;

            if (local.relativeX.intValue() != item.relativeX.intValue()) {
                shouldModify = true;
            }
            local.relativeX = item.relativeX;

            if (local.relativeY.intValue() != item.relativeY.intValue()) {
                shouldModify = true;
            }
            local.relativeY = item.relativeY;

            if (!TextUtils.equals(local.actions, item.actions)) {
                shouldModify = true;
            }
            local.actions = item.actions;

            if (local.batteryLevel.intValue() != item.batteryLevel.intValue()) {
                shouldModify = true;
            }
            local.batteryLevel = item.batteryLevel;

            if (local.batteryStatus.intValue() != item.batteryStatus.intValue()) {
                shouldModify = true;
            }
            local.batteryStatus = item.batteryStatus;

            if (local.rssi.intValue() != item.rssi.intValue()) {
                shouldModify = true;
            }
            local.rssi = item.rssi;
            // Distance is copied without setting shouldModify, so a distance-only change stays in
            // memory and is not written.
            local.distance = item.distance;

            if (local.txPower != item.txPower) {
                shouldModify = true;
            }
            local.txPower = item.txPower;

            if (shouldModify) {
                SsbpBeaconDbHelper.getInstance(mContext).update(local);
            }
        }
    }

    public void clearAllBeacon() {
        // Every stored beacon is removed, including entries saved by addBeacon during ranging.
        SsbpBeaconDbHelper.getInstance(mContext).dropDatabase(mContext);
    }

    public void clearAllBeaconAction() {
        SsbpBeaconActionDbHelper.getInstance(mContext).dropDatabase(mContext);
    }

    public void clearBeaconAction(String beaconID) {
        SsbpBeaconActionDbHelper.getInstance(mContext).remove(beaconID);
    }

    /**
     * checkInterval Beacon
     */
    private boolean checkInterval(final TSsbpBeacon beacon) {

        if (beacon == null) {
            return false;
        }

        // The actions string is a comma-separated list, and "nonInterval" anywhere in it selects
        // the shorter minInterval gap.
        List<String> actions = Arrays.asList(beacon.actions.split(","));
        boolean isNonInterval = actions.contains("nonInterval");

        TSsbpBeaconAction action = SsbpBeaconActionDbHelper.getInstance(mContext).findByBeaconID(beacon.beaconId);
        Date now = new Date();
        String nowString = SSBPUtility.makeUTCDateTimeToString(now);

        if (action != null) {
            Date used = SSBPUtility.makeUTCDateTimeFromString(action.used);

            long nowTimeStamp = now.getTime();
            long used_nextTimeStamp = nowTimeStamp;

            if (used != null) {
                // waitTime 60 with last use at 12:00:00 gives 12:01:00, so a hit at 12:00:45
                // returns false. With nonInterval the gap is 10 seconds, so 12:00:10 ≤ 12:00:45
                // returns true and records 12:00:45 as the new use.
                used_nextTimeStamp = used.getTime() + waitTime * 1000;
                if (isNonInterval) {
                    used_nextTimeStamp = used.getTime() + minInterval * 1000;
                }
            }

            if (used_nextTimeStamp <= now.getTime()) {
                action.used = nowString;

                SsbpBeaconActionDbHelper.getInstance(mContext).update(action);
                return true;
            } else {
                return false;
            }
        }

        // The first sighting always passes and creates the record, with status -1 for nonInterval
        // beacons and 0 otherwise.
        TSsbpBeaconAction newAction = new TSsbpBeaconAction();
        newAction.beaconId = beacon.beaconId;
        newAction.used = nowString;
        if (isNonInterval) {
            newAction.status = -1;
        } else {
            newAction.status = 0;
        }
        SsbpBeaconActionDbHelper.getInstance(mContext).add(newAction);

        return true;
    }

    private void onUuIdsResponse(final UuIdResponse response) {
        if ( response != null ) {
            // listener
            if ( mListener != null) {
                // Any non-null response counts as success, whatever it contains.
                mListener.onSSBPSdkInitialized(true);
            }
        }
        else
        // null check -> listener and logging
        {
            if (mListener != null) {
                mListener.onSSBPSdkInitialized(false);
                LogUtil.w("[onSSBPSdkInitialized] has failed ::: getUuIds was null");
            }
        }
    }

    @Deprecated
    public void regetMaster() {
        // Blanking the stored versions and lists makes the next master fetch treat everything as
        // changed, and the empty beacon list wipes the local table.
        SSBPUtility.storeString(mContext, "", "ssbp_beaconVer");

        SSBPUtility.storeString(mContext, "", "ssbp_uuid_list_version");
        SSBPUtility.storeArray(mContext, "", "ssbp_uuid_list");

        // Initialize beacon store
        setBeaconList(null, "");
    }

    @Deprecated
    public void setBeaconList(final List<SSBPBeacon> beaconList, final String beaconListVersion) {
        // remove old data
        clearAllBeacon();

        if (beaconList != null) {
            // Save beacon data to the local database
            for (SSBPBeacon beacon : beaconList) {

                TSsbpBeacon item = new TSsbpBeacon();
                item.beaconId = beacon.getBeaconId();
                item.beaconName = beacon.getBeaconName();
                item.major = beacon.getMajor();
                item.minor = beacon.getMinor();
                item.proximity = beacon.getProximity();
                item.localName = beacon.getLocalName();
                item.moduleId = beacon.getModuleId();
                item.latitude = beacon.getLatitude();
                item.longitude = beacon.getLongitude();
                item.altitude = beacon.getAltitude();
                item.facilityId = beacon.getFacilityId();
                item.floorId = beacon.getFloorId();
                item.relativeX = beacon.getRelativeX();
                item.relativeY = beacon.getRelativeY();
                item.actions = beacon.getActions();

                SsbpBeaconDbHelper.getInstance(mContext).add(item);
            }
        }

        // clear public beacon date
        SSBPUtility.storeString(mContext, "", "ssbp_publicBeaconDate");
        // store beacon list version
        SSBPUtility.storeString(mContext, beaconListVersion, "ssbp_beaconDate");

    }

    private TSsbpBeacon checkBeaconRegion(final SSBPBeaconColumn bc, final List<SSBPRegionInfo> outRegionInfos, final boolean trackingRegion) {
        TSsbpBeacon item = getTSsbpBeacon(bc);

        List<SSBPRegionInfo> regionInfos = mSSBPBeaconScanner.getRegionInfos();
        if (item == null) {
            item = new TSsbpBeacon();
            if (regionInfos != null) {
                item._id = regionInfos.size();
            }
            item.uuid = bc.uuid;
            item.major = bc.major;
            item.minor = bc.minor;
            item.rssi = (int) bc.rssi;
            item.proximity = bc.getProximity();
            item.beaconName = bc.localName;
            item.batteryLevel = bc.batteryLevel;
            item.batteryStatus = bc.batteryStatus;
            item.distance = bc.distance;
            item.txPower = bc.power;
        } else {
            // update battery level status
            if (bc.isBatteryLevelPacket) {
                // The battery level is taken only from packets flagged as battery packets, so
                // other advertisements keep the last known level.
                item.batteryLevel = bc.batteryLevel;
            }

            item.txPower = bc.power;
        }

        // update last detected time when tracking the region
        if (trackingRegion) {
            // lastDetected is refreshed only for tracking calls, which is the exit path. Ranging
            // calls pass false and leave it as is.
            item.lastDetected = System.currentTimeMillis();
        }
        if (regionInfos != null && regionInfos.size() != 0) {

            for (SSBPRegionInfo ri : regionInfos) {
                if (TextUtils.isEmpty(ri.identifier)) {
                    continue;
                }

                // Regions are matched by identifier equal to the scanned UUID, so every region
                // registered for that UUID is updated from this one sighting.
                if (TextUtils.equals(ri.identifier, bc.uuid)) {
                    boolean isUpdateBeaconInRegion = false;

                    if (item.proximity != bc.getProximity()) {
                        item.proximityChange = true;
                    }

                    // Excluded beacon
                    if (mUuidMap != null && bc.uuid != null) {
                        // Lowercase lookup matches how scanStart filled the map. The "Excluded
                        // beacon" name is kept only in the returned item, because addBeacon
                        // refuses to store UUIDs that are not in the map.
                        if (!mUuidMap.containsKey(bc.uuid.toLowerCase())) {
                            // UUIDリストに存在しない場合「beaconName」変更する
                            item.beaconName = "Excluded beacon";
                        }
                    }

                    // The region holds the last beacon it saw. A change of uuid, major, minor or
                    // proximity refreshes the item, persists it, and later fires
                    // ssbpScannerChangeBeacon.
                    if (!TextUtils.equals(ri.uuid, item.uuid) ||
                            !TextUtils.equals(ri.major, item.major) ||
                            !TextUtils.equals(ri.minor, item.minor) ||
                            ri.proximity != bc.proximity) {

                        // store new item

                        item.proximity = bc.getProximity();
                        item.distance = bc.distance;

                        // update battery level status
                        if (bc.isBatteryLevelPacket) {
                            item.batteryLevel = bc.batteryLevel;
                        }

                        item.batteryStatus = bc.batteryStatus;
                        item.txPower = bc.power;
                        addBeacon(item);

                        isUpdateBeaconInRegion = true;
                    }

                    // The region state is overwritten after the comparison, so the next sighting
                    // is compared against this one.
                    ri.beaconId = item.beaconId;

                    ri.proximity = bc.proximity;
                    ri.uuid = bc.uuid;
                    ri.major = bc.major;
                    ri.minor = bc.minor;

                    // check whether the nearest beacon changed
                    if (ri.checkNearestBeacon()) {
                        // callback:ssbpScannerChangeNearest
                        if (mListener != null) {
                            mListener.ssbpScannerChangeNearest(ri.nearestBeaconId);
                        }
                    }

                    // When the beacon in the region was updated, call the callback
                    if (isUpdateBeaconInRegion) {
                        // callback:ssbpScannerChangeBeacon
                        if (mListener != null && trackingRegion) {
                            mListener.ssbpScannerChangeBeacon(ri);
                        }
                    }

                    if (outRegionInfos != null) {
                        // A copy is added so later updates to the live region do not change what
                        // the listener already received.
                        outRegionInfos.add(ri.copy());
                    }
                }
            }
        }
        return item;
    }

    public class SSBPActionRegionAdapter implements SSBPBeaconScan.SSBPBeaconScanListener {

        public SSBPActionRegionAdapter() {
        }

        @Override
        public void didEnter(String uuid, String identifier) {
            final Date now = new Date();
            final String localeTime = SSBPUtility.makeLocaleDateTimeToString(now);
            final String enter = String.format(Locale.getDefault(), "%sのエリアに入りました - %s", identifier, localeTime);
            LogUtil.i(TAG, String.format("[Did Enter] [proximityUUID= %s] [identifier= %s] [Message= %s]", uuid, identifier, enter), null);

            // called when the ssbp enters a region.

            // switch scan type to ranging
            mSSBPBeaconScanner.setScanType(SSBPBeaconScan.SSBPBeaconScanType.Ranging);

            if (mListener != null) {
                mListener.ssbpScannerDidMessage("EnterRegion", "", enter);
            }
        }

        @Override
        public void didExit(String uuid, String identifier) {
            final Date now = new Date();
            final String localeTime = SSBPUtility.makeLocaleDateTimeToString(now);
            final String exit = String.format(Locale.getDefault(), "%sのエリアを出ました - %s", identifier, localeTime);
            LogUtil.i(TAG, String.format("[Did Exit] [proximityUUID= %s] [identifier= %s] [message= %s]", uuid, identifier, exit), null);

            // called when the ssbp exits a region.
            SSBPBeaconColumn nullBc = new SSBPBeaconColumn();
            nullBc.uuid = uuid;
            nullBc.major = "-1";
            nullBc.minor = "-1";
            nullBc.proximity = SSBPBeaconColumn.Proximity.Unknown;
            checkBeaconRegion(nullBc, null, true);

            // stop ranging
            mSSBPBeaconScanner.stopRanging(uuid);

            // set monitoring mode in background, or when no region is left
            if (!checkForeground()) {
                mSSBPBeaconScanner.setScanType(SSBPBeaconScan.SSBPBeaconScanType.Monitoring);
            } else {
                List<SSBPRegionInfo> regionInfoList = mSSBPBeaconScanner.getRegionInfos();
                if (regionInfoList == null || regionInfoList.size() == 0) {
                    mSSBPBeaconScanner.setScanType(SSBPBeaconScan.SSBPBeaconScanType.Monitoring);
                }
            }

            if (mListener != null) {
                mListener.ssbpScannerDidMessage("ExitRegion", "", exit);
            }
        }

        @Override
        public void didRangeBeacon(List<SSBPBeaconColumn> beaconList) {
            LogUtil.i(TAG, "[RangeBeacon] [Number of beacon in range= " + beaconList.size() + "]", null);
            // called when the scan detects beacons.

            List<TSsbpBeacon> sbList = Collections.synchronizedList(new ArrayList<TSsbpBeacon>());
            List<TSsbpBeacon> sbList_offerTarget = Collections.synchronizedList(new ArrayList<TSsbpBeacon>());
            List<SSBPRegionInfo> regionList = Collections.synchronizedList(new ArrayList<SSBPRegionInfo>());

            for (SSBPBeaconColumn bc : beaconList) {
                // Only beacons in uuid list will proceed, ignore otherwise.
                if (mUuidMap != null && mUuidMap.containsKey(bc.uuid.toLowerCase())) {
                    TSsbpBeacon item = SsbpBeaconDbHelper.getInstance(mContext).findByBeacon(bc.uuid, bc.major, bc.minor);
                    if (item != null) {
                        // update battery level status
                        if (bc.isBatteryLevelPacket) {
                            item.batteryLevel = bc.batteryLevel;
                        }

                        item.batteryStatus = bc.batteryStatus;

                        // Live readings are written to the stored row on every sighting, before
                        // checkBeaconRegion works from a freshly read copy.
                        item.rssi = (int) bc.rssi;
                        item.distance = bc.distance;
                        item.txPower = bc.power;

                        SsbpBeaconDbHelper.getInstance(mContext).update(item);
                    }

                    final String msg1 = String.format(Locale.getDefault(), "[RangeBeacon] - UUID-LIST beacon.%s_%s_%s____%s***** %s"
                            , bc.uuid, bc.major, bc.minor, bc.distance, bc.proximity.name());
                    LogUtil.d(TAG, msg1, null);
                    TSsbpBeacon resultBeacon = checkBeaconRegion(bc, regionList, false);
                    // Hit throttling and the hit callback run per beacon, before the batch
                    // callbacks below.
                    checkBeacon(resultBeacon, bc);

                    sbList.add(resultBeacon);

                    // for listener
                    sbList_offerTarget.add(resultBeacon);

                } else {
                    final String msg2 = "[RangeBeacon] - Not a UUID-LIST beacon. Ignoring beacon : " + bc.uuid;
                    LogUtil.d(TAG, msg2, null);
                }
            }

            // notify the listener of the ranged beacons
            if (mListener != null) {
                // Both callbacks get the beacons accepted in this pass. The region list holds only
                // regions that matched one of them.
                mListener.ssbpScannerChangeBeacons(regionList, sbList);

                mListener.ssbpScannerHitBeacons(sbList_offerTarget);
            }

            // Check-in & Check-out process - only executed when the 'enableCheckInOut' function has been called in the SDK
            if (mbCheckInOutEnabled && mCheckInOutListener != null) {
                for (TSsbpBeacon beacon : sbList) {
                    // proximity 0 is unknown
                    if (beacon.proximity != 0 && beacon.proximity <= mCheckInProximity.getProximity()) {
                        synchronized (mCheckedInBeaconListMap) {
                            final String beaconKey = beacon.uuid + "_" + beacon.major + "_" + beacon.minor;
                            TSsbpBeacon checkedInBeacon = mCheckedInBeaconListMap.get(beaconKey);
                            // A new key checks in and notifies the listener once. A known key only
                            // refreshes lastDetected, which postpones its check-out.
                            if (checkedInBeacon == null) {
                                // CheckIn process
                                LogUtil.d(" Check-In : New Beacon CheckIn : " + beacon.uuid + "_" + beacon.major + "_" + beacon.minor);
                                beacon.lastDetected = System.currentTimeMillis();
                                mCheckedInBeaconListMap.put(beaconKey, beacon);
                                mCheckInOutListener.ssbpBeaconCheckIn(beacon);
                            } else {
                                checkedInBeacon.lastDetected = System.currentTimeMillis();
                            }
                        }
                    }
                }

                // The flag keeps one runnable chain alive. It is started only when at least one
                // beacon is checked in.
                if(!mbStartCheckOutTimer && !mCheckedInBeaconListMap.isEmpty()) {
                    startCheckOutTimer();
                }
            }
        }

        @Override
        public void didNotEnabled() {
            if (mListener != null) {
                mListener.ssbpScannerDidNotEnabled();
            }
        }

        @Override
        public void didNotBLE() {
            if (mListener != null) {
                mListener.ssbpScannerDidNotBLE();
            }
        }

        private void checkBeacon(final TSsbpBeacon beacon, final SSBPBeaconColumn bc) {
            if (beacon == null) {
                return;
            }
            // checkProximity may rewrite beacon.proximity for codes 4 and 5 before the interval
            // check. Its return value does not gate the hit.
            checkProximity(beacon, bc);

            final Date now = new Date();
            final String localeTime = SSBPUtility.makeLocaleDateTimeToString(now);
            final String hitMessage = String.format(Locale.getDefault(), "hit Beacon(%s) - %s", beacon.beaconId, localeTime);

            // check foreground
            if (checkForeground()) {
                if (mListener != null) {
                    mListener.ssbpScannerDidMessage("RangeBeacon", "", hitMessage);
                }
            }

            // If there is a change in proximity, then we do not check the time interval
            if (beacon.proximityChange) {
                checkInterval(beacon);
            } else {
                if (!checkInterval(beacon)) {
                    return;
                }
            }

            // call callback
            if (mListener != null && mUuidMap != null && mUuidMap.containsKey(beacon.uuid.toLowerCase())) {
                mListener.ssbpScannerHitBeacon(beacon);
            }
        }

        private boolean checkProximity(final TSsbpBeacon item, final SSBPBeaconColumn bc) {
            if (item == null) {
                return false;
            }

            // Codes 1 to 3 need the scanned ordinal to match exactly. Code 4 accepts ordinal 1 or
            // 2 and leaves proximity 2. Code 5 accepts ordinal 1, 2 or 3 and always leaves 3. Any
            // other code returns false.
            switch (item.proximity) {
                case 1: // immediate
                    if (bc.proximity.ordinal() == 1) {

                    } else {
                        return false;
                    }
                    break;
                case 2: // near
                    if (bc.proximity.ordinal() == 2) {

                    } else {
                        return false;
                    }
                    break;
                case 3: // far
                    if (bc.proximity.ordinal() == 3) {
                    } else {
                        return false;
                    }
                    break;
                case 4:
                    if (bc.proximity.ordinal() == 1) {
                        item.proximity = 1;
                        item.proximity = 2;
                    } else if (bc.proximity.ordinal() == 2) {
                        item.proximity = 2;
                    } else {
                        return false;
                    }
                    break;
                case 5:
                    if (bc.proximity.ordinal() == 1) {
                        item.proximity = 1;
                        item.proximity = 2;
                    } else if (bc.proximity.ordinal() == 2) {
                        item.proximity = 2;
                    } else if (bc.proximity.ordinal() == 3) {
                    } else {
                        return false;
                    }
                    item.proximity = 3;
                    break;
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * checkBetween dateTime
     */
    private int checkBetween(final Date date, final Date from, final Date to) {
        boolean isOver = false;
        boolean isUnder = false;
        try {
            isOver = (from.getTime() > date.getTime());
            isUnder = (to.getTime() < date.getTime());

        } catch (Exception e) {
            return -1;
        }

        if (isOver) {
            return 2;
        }
        if (isUnder) {
            return 3;
        }
        return 0;
    }

    public void checkSystemParamConfig() {
        LogUtil.v("checkSystemParamConfig");
        final boolean batteryEnabled = (boolean) SSBPSystemParamValue.get("GetBatteryEnable").getValue(mContext);
        // The battery flag is captured before the request, so applySystemParams can tell whether
        // the server changed it.
        mSSBPManager.getSystemParams(response -> applySystemParams(batteryEnabled, response) );
    }

    private void applySystemParams(final boolean batteryEnabled, final SystemParamsResponse response) {
        // remove offerPath and mapPath
        SSBPUtility.storeString(mContext, "", "ssbp_offerPath");
        SSBPUtility.storeString(mContext, "", "ssbp_mapPath");

        // adjustment data
        for (final SSBPSysParam p : response.getSysParams()) {
            final String key = p.getSysKey();
            final String value = p.getSysValue();

            try {
                if (!sysParamOfferHandlingInterval && "OfferHandlingInterval".equals(key)) {
                    // Do nothing
                } else if (!sysParamBeaconOfferHandlingInterval && "OfferRequestInterval".equals(key)) {
                    // Do nothing
                } else if (!sysParamGlobalOfferHandlingInterval && "OfferHandlingGlobalInterval".equals(key)) {
                    // Do nothing
                } else {
                    SSBPSystemParamValue.get(key).apply(mContext, value);
                }
            } catch (Exception e) {
                LogUtil.e("[Error=" + e.getMessage() + "] getSysParams consume response");
            }
        }

        // get Master
        getMaster();

        // If the battery setting changed, update the device info
        boolean isChangedSetting = (boolean)SSBPSystemParamValue.get("GetBatteryEnable").getValue(mContext);
        // A change in the battery setting triggers a device info update so the server's view of
        // the device matches the new setting.
        if (batteryEnabled != isChangedSetting) {
            mSSBPManager.updateDeviceInfo();
        }
    }

    /**
     * Starts the check-out timer only if there are beacons in the checked-in beacon list.
     */
    private void startCheckOutTimer() {
        if (mbCheckInOutEnabled && !mCheckedInBeaconListMap.isEmpty()) {
            mbStartCheckOutTimer = true;
            // Handler() binds to the calling thread's Looper, so the thread that reaches this
            // point must have one, or the constructor throws.
            mCheckOutHandler = new Handler();
            final Runnable checkOutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("startCheckOutTimer : Starting timer task!!!");
                    if (!mCheckedInBeaconListMap.isEmpty()) {
                        Iterator<Map.Entry<String, TSsbpBeacon>> iterator = mCheckedInBeaconListMap.entrySet().iterator();
                        synchronized (mCheckedInBeaconListMap) {
                            while (iterator.hasNext()) {
                                TSsbpBeacon beacon = iterator.next().getValue();
                                // With the default 600 seconds, a beacon last seen 601 seconds ago
                                // is checked out, while one seen 599 seconds ago waits for the
                                // next run.
                                long elapsedTime = (System.currentTimeMillis() - beacon.lastDetected) / 1000;
                                if (mCheckOutInterval <= elapsedTime) {
                                    LogUtil.i("startCheckOutTimer : Beacon not found in scanning for minimum interval. Check-out beacon " + beacon.uuid + "_" + beacon.major + "_" + beacon.minor);
                                    // CheckOut process
                                    iterator.remove();
                                    // Listener callback process
                                    if (mCheckInOutListener != null) {
                                        mCheckInOutListener.ssbpBeaconCheckOut(beacon);
                                    }
                                }
                            }
                        }
                    }
                    // The chain reschedules itself only while enabled and non-empty. Otherwise it
                    // clears the flag so the next check-in can start a new chain.
                    if (mbCheckInOutEnabled && !mCheckedInBeaconListMap.isEmpty()) {
                        mCheckOutHandler.postDelayed(this, getCheckOutRepeatInterval());
                    }
                    else {
                        mbStartCheckOutTimer = false;
                    }
                }
            };

            // The first pass waits the full check-out interval, for example 600 × 1000 = 600,000
            // ms, because nothing can expire earlier.
            mCheckOutHandler.postDelayed(checkOutRunnable, mCheckOutInterval * 1000);  // First check after mCheckOutInterval seconds.
        }
    }

    /**
     * Enables Check-in/out functionality. Note: UNKNOWN proximity will be ignored
     *
     * @param inProximityVal     Minimum proximity to be detected - will perform a check-in process if beacon is detected at this proximity level specified or stronger.
     * @param outInterval        Minimum interval length (in seconds) that a checked-in beacon(that went out-of-range) to be confirmed as CHECKED-OUT
     * @param checkInOutListener Listener for check-in/out event callback
     */
    public void enableCheckInOut(final SSBPSdkIF.CheckInProximity inProximityVal,
                                 final int outInterval,
                                 final SSBPCheckInOutListener checkInOutListener){
        LogUtil.v(TAG, "enableCheckInOut", null);

        mCheckInProximity = inProximityVal;
        // The interval is in seconds and also sets how often the check-out timer repeats.
        mCheckOutInterval = outInterval;
        mCheckInOutListener = checkInOutListener;
        mbCheckInOutEnabled = true;
    }

    /**
     * Disables Check-in/out functionality. Will reset the checked-in beacon list
     *
     */
    public void disableCheckInOut(){
        LogUtil.v(TAG, "disableCheckInOut", null);

        mbCheckInOutEnabled = false;     // This variable value should be checked when checking in and when running checking out processes
        mbStartCheckOutTimer = false;
        mCheckInOutListener = null;     // Listener for check-in/out event callback
        synchronized (mCheckedInBeaconListMap) {
            mCheckedInBeaconListMap.clear();
        }

        if (mCheckOutHandler != null) {
            // Passing null removes every pending runnable on this handler, which ends the
            // check-out chain right away.
            mCheckOutHandler.removeCallbacksAndMessages(null);
        }
    }

    private long getCheckOutRepeatInterval() {
        if (mCheckOutInterval <= 40) {
            return 10000; // 10 seconds
        }
        else {
            final double repeatInterval = mCheckOutInterval * 0.25;
            // The value is truncated before scaling: 600 × 0.25 gives 150000 ms, and 42 × 0.25 =
            // 10.5 becomes 10000 ms.
            return (long) repeatInterval * 1000;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Unreliable readings are dropped before they reach the filters. All other accuracy levels
        // are treated alike.
        switch (event.accuracy) {

            case SensorManager.SENSOR_STATUS_UNRELIABLE:
                return;

            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                break;

            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                break;

            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                break;

            default:
                break;
        }

        if (isHeading.equals(true)) {
            calcHeadingMagAcc(event);
        } else {
            magneticHeading = 0;
            trueHeading = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
