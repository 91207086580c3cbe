/*
 * Keeps beacon scanning running as a long-lived service. onCreate registers a receiver for
 * device-idle changes, takes a partial wake lock, prepares repeated scanning and can ask for a
 * battery-optimization exemption. Each onStartCommand reloads display text, icon, target activity
 * and listeners from SSBPSdkIF, enters the foreground on Android O and later, and starts the scan.
 * onDestroy undoes these steps, and the idle receiver schedules an immediate alarm that starts the
 * service again.
 */
package jp.dormelix.ssbp.lite;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.scan.SSBPBeaconScan;
import jp.dormelix.ssbp.lite.listener.SSBPBeaconDetectListener;
import jp.dormelix.ssbp.lite.listener.SSBPSdkIFScannerListener;

/**
 * SSBPService for scan beacons in background/foreground.
 */
@Deprecated
public class SSBPService extends Service {

    public static final String TAG = SSBPService.class.getSimpleName() + " - ";
    public final SSBPService.LocalBinder mBinder = new SSBPService.LocalBinder();
    public DozeStateReceiver mDozeStateReceiver;
    /**
     * Static, so it outlives the instance. Each onCreate replaces it with a new lock, and
     * onDestroy releases whichever lock it holds at that time.
     */
    public static PowerManager.WakeLock mWakeLock;
    public SSBPBeaconDetectListener mBeaconDetectListener;
    public SSBPSdkIFScannerListener mScannerListener;
    public String mAppName;
    public String mAppContent;
    public Icon mAppIcon;
    public Class<?> mClass;

    /**
     * Only acts on Android O and later, where a blank app name or content falls back to fixed
     * defaults. Failures are printed and swallowed, so the service keeps running without
     * foreground status if startForeground throws.
     */
    private void callStartForeground(SSBPService context) {
        String t = "callStartForeground - mAppName=" + this.mAppName + " - mAppContent=" + this.mAppContent + " - mAppIcon=" + mAppIcon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (this.mAppName == null || this.mAppName.trim().length() <= 0) {
                this.mAppName = "SSBPSDK";
            }

            if (this.mAppContent == null || this.mAppContent.trim().length() <= 0) {
                this.mAppContent = "Beacon scanning";
            }
            // The notification channel id is the package name, and this method does not create
            // that channel.
            String CHANNEL_ID = context.getPackageName();
            try {
                Notification.Builder notification = new Notification.Builder(context, CHANNEL_ID)
                        .setContentTitle(this.mAppName)
                        .setContentText(this.mAppContent)
                        .setAutoCancel(true).setOngoing(false);
                if (mAppIcon != null) {
                    notification.setSmallIcon(mAppIcon);
                }

                try {
                    // Request code 99 with FLAG_CANCEL_CURRENT replaces any earlier intent of that
                    // code, and FLAG_IMMUTABLE is required when targeting Android 12 or later. The
                    // inner try lets a failure here, such as a null mClass, still reach
                    // startForeground.
                    notification.setContentIntent(PendingIntent.getActivity(getApplicationContext(),
                            99, new Intent(getApplicationContext(), mClass), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // Foreground notification id 1. Calling startForeground again on each
                // onStartCommand updates that same notification.
                context.startForeground(1, notification.build());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the system dialog that asks to exempt this package from battery optimization, only
     * when it is not already exempt. FLAG_ACTIVITY_NEW_TASK is needed because a service has no
     * task of its own.
     */
    private void desableDoze() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            String name = getPackageName();
            if (!powerManager.isIgnoringBatteryOptimizations(name)){
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + name));
                startActivity(intent);
                LogUtil.e(TAG, "desableDoze - ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            }
        }
    }

    /**
     * Ignores the intent and takes every value from the SSBPSdkIF singleton, so settings made
     * there before a start command take effect on that start.
     */
    private void getExtraData(Intent intent) {
        this.mAppName = SSBPSdkIF.getInstance(getApplicationContext()).getApplicationName();
        this.mAppContent = SSBPSdkIF.getInstance(getApplicationContext()).getApplicationContent();
        this.mAppIcon = SSBPSdkIF.getInstance(getApplicationContext()).getApplicationIcon();

        this.mClass = SSBPSdkIF.getInstance(getApplicationContext()).getApplicationClass();

        this.mScannerListener = SSBPSdkIF.getInstance(getApplicationContext()).getScannerListener();
        this.mBeaconDetectListener = SSBPSdkIF.getInstance(getApplicationContext()).getBeaconDetectListener();
    }

    private void initData() {
        // ACTION_DEVICE_IDLE_MODE_CHANGED is broadcast both when the device enters Doze and when
        // it leaves, and DozeStateReceiver reacts to both.
        IntentFilter filter = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        try {
            mDozeStateReceiver = new DozeStateReceiver();
            registerReceiver(mDozeStateReceiver, filter);
        } catch (Exception e) {
            unregisterReceiver(mDozeStateReceiver);
            registerReceiver(mDozeStateReceiver, filter);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Acquired without a timeout, so the CPU stays awake until onDestroy releases it.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName());
            mWakeLock.acquire();
        }

        LogUtil.w(TAG, "Init from Service");
        SSBPBeaconScan.getInstance(this).initScanReapeat(getApplicationContext());

        // The exemption request runs last, after scanning is prepared, and only when SSBPSdkIF
        // enables it.
        if (SSBPSdkIF.getInstance(getApplicationContext()).getUseIgnoreBatteryOptimizations()){
            desableDoze();
        }
    }

    /**
     * Puts the listeners read in getExtraData back on SSBPSdkIF before the scan starts, so the
     * scanner manager sees them.
     */
    private void scanBeacon() {
        SSBPSdkIF.getInstance(getApplicationContext()).setScannerListener(mScannerListener);
        SSBPSdkIF.getInstance(getApplicationContext()).setBeaconDetectListener(mBeaconDetectListener);
        SSBPScannerManager.getInstance(getApplicationContext()).scanStart();
    }

    /**
     * Instantiates a new Ssbp service.
     */
    public SSBPService() {
    }

    /**
     * Instantiates a new Ssbp service.
     *
     * @param context the context
     */
    public SSBPService(Context context) {
        LogUtil.i(TAG, "SSBPService", null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.mBinder;
    }
    @Override
    public void onCreate() {
        LogUtil.e(TAG, "onCreate");
        // Runs once per service instance, while later starts only reach onStartCommand.
        initData();
        super.onCreate();
    }
    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy");

        // Unregistering throws if the receiver is not registered, and the catch keeps that from
        // stopping the rest of the cleanup.
        try {
            unregisterReceiver(mDozeStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SSBPScannerManager.getInstance(getApplicationContext()).scanStop();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // On O and later, stopForeground(true) also removes the foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        } else {
            stopSelf();
        }
    }



    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.e(TAG, "onStartCommand - flags=" + flags + " - startId=" + startId + " - intent=" + intent);
        getExtraData(intent);
        callStartForeground(this);
        scanBeacon();
        // With START_NOT_STICKY the system does not recreate the service after its process is
        // killed. A new start, such as the one from DozeStateReceiver's alarm, is needed.
        return START_NOT_STICKY;
    }

    /**
     * Lets clients bound in the same process get this service instance directly.
     */
    public class LocalBinder extends Binder {
        public SSBPService getService() {
            return SSBPService.this;
        }
    }

    public class DozeStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                PowerManager powerManager = context.getSystemService(PowerManager.class);
                boolean isDoze = powerManager.isDeviceIdleMode();
                String message = "DozeStateReceiver - onReceive - isDoze:" + isDoze;
                // Trigger time 1 in RTC is long past, so the alarm fires as soon as possible, even
                // in Doze via setExactAndAllowWhileIdle, and starts this service again through
                // onStartCommand. Request code 0 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent, so each idle change replaces the pending alarm rather than adding
                // another.
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pi = PendingIntent.getService(context, 0, new Intent(context, SSBPService.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, 1, pi);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        am.setAlarmClock(new AlarmManager.AlarmClockInfo(1, null), pi);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            am.setExact(AlarmManager.RTC_WAKEUP, 1, pi);
                        } else {
                            am.set(AlarmManager.RTC_WAKEUP, 1, pi);
                        }
                    }
                }
            }
        }
    }

}
