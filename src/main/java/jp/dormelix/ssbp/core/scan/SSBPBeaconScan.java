/*
 * Scans for BLE beacon advertisements, keeps a list of the beacon regions (proximity UUIDs)
 * currently in range, and reports entries, exits and distance-sorted beacon lists to a listener.
 * On Android O and later the platform scanner sends batched results as broadcasts to
 * BluetoothCallBackReceiver, which hands them to the singleton's onScanResultProcessBLE. Older
 * versions use a compat scanner whose results arrive in scanCallback. Each batch passes a
 * location-permission gate, is parsed record by record, refreshes or adds regions through
 * checkEnterRegion, is ranged only when isScanType is Ranging, and ends with a stale-region check
 * that reports exits. Callers are expected to supply UUIDs with setUUIDs and a listener before
 * startBeaconScan, which returns early without UUIDs; stopBeaconScan or dispose returns the mode
 * to Non.
 */
package jp.dormelix.ssbp.core.scan;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import jp.dormelix.ssbp.core.SSBPUtility;
import jp.dormelix.ssbp.core.logger.LogUtil;
import jp.dormelix.ssbp.core.model.SSBPBeaconColumn;
import jp.dormelix.ssbp.core.model.SSBPRegionInfo;
import jp.dormelix.ssbp.core.model.SSBPServiceData;
import jp.dormelix.ssbp.core.scan.scanner.BluetoothLeScannerCompat;
import jp.dormelix.ssbp.core.scan.scanner.ScanCallback;
import jp.dormelix.ssbp.core.scan.scanner.ScanFilter;
import jp.dormelix.ssbp.core.scan.scanner.ScanRecord;
import jp.dormelix.ssbp.core.scan.scanner.ScanResult;
import jp.dormelix.ssbp.lite.SSBPScannerManager;
import jp.dormelix.ssbp.lite.SSBPSdkIF;
import jp.dormelix.ssbp.lite.SwitchSmile;
import jp.dormelix.ssbp.lite.push.SSBPNotificationUtil;

/**
 * Process-wide singleton that holds the scan mode, the configured UUIDs, the live region list and
 * the Bluetooth handles. Most of these are public or static, so other SDK classes and both
 * receivers read and write them directly.
 */
public class SSBPBeaconScan {

    /* ------------------
     * ENUM
     * ------------------ */

    public enum SSBPBeaconScanType {
        /**
         * Non means no scan has been started and is the only mode in which startBeaconScan
         * proceeds. startMonitoring sets Monitoring, Ranging is reached only through setScanType,
         * and the ranging methods emit results only in Ranging.
         */
        Non, Monitoring, Ranging;
    }

    /**
     * Result of getPermissionType; checkIgnoreBeaconResult maps it to whether a scan batch is
     * processed or dropped.
     */
    public enum PermissionType {
        ALLOW_ALWAYS, ALLOW_WHILE_USING_APP, DENIED
    }

    /* ------------------
     * CONTS
     * ------------------ */

    public static final String TAG = SSBPBeaconScan.class.getSimpleName();

    /**
     * Action set on the scan PendingIntent; BluetoothCallBackReceiver ignores any broadcast whose
     * action does not match it, compared case-insensitively.
     */
    public static final String ACTION_FOUND = "jp.dormelix.ssbp.sdk.ACTION_FOUND";

    //ID str
    public static final String LITTLE_ENDIAN_BEACON_UUID = "0000be93-0000-1000-8000-00805f9b34fb";

    /* ------------------
     * VARIABLES
     * ------------------ */

    // Listener
    public SSBPBeaconScanListener mListener;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object;
     * BluetoothCallBackReceiver also reads it to decide whether the SDK must be re-created.
     */
    public static volatile SSBPBeaconScan instance;

    /**
     * Static, only assigned by the deprecated initScanReapeat and cancelled and cleared by
     * stopScanTimer.
     */
    public static Timer mTimer;

    // Context
    public Context mContext;
    /**
     * Set on STATE_TURNING_ON and read on STATE_ON, so monitoring restarts only after an observed
     * off-to-on transition; STATE_ON and STATE_TURNING_OFF both reset it.
     */
    public boolean isTurnedON = false;

    /**
     * Shared scan mode read by the ranging methods, startBeaconScan and stopBeaconScan, and
     * changed by setScanType, stopRanging and the Bluetooth state receiver.
     */
    public SSBPBeaconScanType isScanType = SSBPBeaconScanType.Non;
    /**
     * Lowercased 36-character UUID strings from setUUIDs, in caller order. The position of a UUID
     * gives its group name in onEnterRegion and onExitRegion, and the same strings are tried as
     * GATT service and characteristic UUIDs.
     */
    public List<String> mUUIDs;


    /**
     * The three static Bluetooth handles are shared by all instances. initBluetooth fills the
     * manager and adapter lazily, and mBluetoothGatt is set by scanCallback on the first single
     * scan result.
     */
    public static BluetoothManager mBluetoothManager;
    public static BluetoothGatt mBluetoothGatt;
    public static BluetoothAdapter mBluetoothAdapter;

    // SSBP - Beacon Region Info
    public List<SSBPRegionInfo> regionInfos;

    /**
     * Filled once by initBluetooth, which fetches it only while it is null, so later calls reuse
     * the scanner obtained first.
     */
    public BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Created on the first registerBeaconStateCheck call and reused for later registrations and
     * for unregistering.
     */
    public BluetoothStateReceiver mReceiver;

    /**
     * Static nested class with a no-argument constructor so the framework can instantiate it from
     * the explicit component in the scan PendingIntent without an outer instance.
     */
    public static class BluetoothCallBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 stands for a missing callback-type extra; such intents are skipped
            // by the check below.
            final int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1);
            final boolean isHasExtraListScanResult = intent.hasExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            final String action = intent.getAction();

            // A batch is handled only when the callback type, the action and the result list are
            // all present and the action matches; the "o-scan" extra added in getPendingIntent is
            // not checked.
            if (callbackType != -1 && action != null && isHasExtraListScanResult
                    && action.equalsIgnoreCase(ACTION_FOUND)) {
                final ArrayList<android.bluetooth.le.ScanResult> arrayList =
                        intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
                final String strDebug = "[ProcessId =" + android.os.Process.myPid() + " ] "
                        + "BluetoothCallBackReceiver :: [callbackType= " + callbackType + "]";
                try {
                    // When no singleton exists in this process, this batch is not processed;
                    // instead the SDK is created again and scanning is restarted through
                    // SSBPScannerManager.
                    if (SSBPBeaconScan.instance == null) {
                        LogUtil.w(TAG, "Received BLE data but [SSBP] Instances were null :::" +
                                " Try to re-init [SSBP] Instances and re-start", null);
                        SSBPSdkIF.getInstance(context);
                        SSBPScannerManager.getInstance(context).scanStart();
                    } else {
                        // Even with a live singleton, results are forwarded only while
                        // SwitchSmile.isScanning() returns true; otherwise the batch is dropped
                        // without logging.
                        if (SwitchSmile.isScanning())
                            SSBPBeaconScan.instance.onScanResultProcessBLE(arrayList);
                    }
                } catch (Exception e) {
                    // Any exception from processing, including ones from record parsing, is logged
                    // here so that onReceive returns normally; the rest of that batch is lost.
                    LogUtil.w(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * @param context: this
     */
    public static SSBPBeaconScan getInstance(Context context) {

        // Double-checked locking: the unsynchronized check keeps later calls cheap and the second
        // check stops two threads from both constructing. The context argument is used only by the
        // call that creates the instance.
        if (instance == null) {
            synchronized (SSBPBeaconScan.class) {
                if (instance == null) {
                    instance = new SSBPBeaconScan(context);
                }
            }

        }

        return instance;
    }

    /**
     * The scheduled task does nothing, so the only effects are a repeating no-op every 60 seconds,
     * first run after 60 seconds, and replacing mContext with the given context instead of the
     * application context.
     */
    @Deprecated
    public void initScanReapeat(Context context) {
        mContext = context;
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                /*ダミーのタイマー処理*/
            }
        };
        mTimer.schedule(task, 60000L, 60000L);
    }

    public SSBPBeaconScanListener getListener() {
        return mListener;
    }

    public void setListener(SSBPBeaconScanListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Unregisters the Bluetooth state receiver, then stops scanning, which clears regionInfos and
     * returns the mode to Non without sending exit callbacks.
     */
    public void dispose() {
        LogUtil.i(TAG, "Dispose", null);
        unregisterBeaconStateCheck();
        stopBeaconScan();
    }

    /**
     * Runs on every startBeaconScan call, even when a scan is already active. An
     * IllegalArgumentException from registration is logged and not thrown.
     */
    public void registerBeaconStateCheck() {
        try {
            if (mContext != null) {
                // Bluetooth ONOFF状態のチェック実行
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                if (mReceiver == null) mReceiver = new BluetoothStateReceiver();
                mContext.registerReceiver(mReceiver, filter);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, e.getMessage(), e);
        }

    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * caught so repeated dispose calls do not crash. mReceiver is kept, so a later registration
     * reuses the same object.
     */
    public void unregisterBeaconStateCheck() {
        try {
            if (mContext != null) {
                if (mReceiver != null)
                    mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, e.getMessage(), e);
        }
    }

    public List<SSBPRegionInfo> getRegionInfos() {
        return regionInfos;
    }

    /* ------------------
     * GATT CONNECTION
     * ------------------ */

    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }

    /**
     * Disconnects and closes but leaves mBluetoothGatt set, so scanCallback will not open a new
     * connection until closeGattServer clears the field.
     */
    public void disconnectGattServer() {

        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
    }

    /**
     * Clearing the field lets the next single scan result in scanCallback open a new GATT
     * connection.
     */
    public void closeGattServer() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * Drives a one-shot GATT exchange: a successful connect starts service discovery, discovery
     * starts one characteristic read, and the read callback disconnects.
     */
    public final BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(@NonNull BluetoothGatt gatt, @NonNull BluetoothGattCharacteristic characteristic, int status) {
            // The read result is only logged, once per configured UUID; the looked-up service is
            // not used further.
            if (mUUIDs != null) {
                for (String uuid : mUUIDs) {
                    UUID uuidMajor = UUID.fromString(uuid);
                    BluetoothGattService bg = gatt.getService(uuidMajor);
                    LogUtil.v(TAG, "BluetoothGattCallback - onCharacteristicRead - characteristic="
                            + characteristic.toString() + " - status=" + status);
                }
            }

            super.onCharacteristicRead(gatt, characteristic, status);

            // Disconnects after the first read whatever its status, so each connection serves a
            // single read.
            gatt.disconnect();
        }

        @Override
        public void onConnectionStateChange(@NonNull BluetoothGatt gatt, int status, int newState) {

            LogUtil.v(TAG, "BluetoothGattCallback - onConnectionStateChange - newState:" + newState + " - status:" + status);
            // Any status other than GATT_SUCCESS stops here without discovering services;
            // GATT_FAILURE is split out only to log a different message.
            if (status == BluetoothGatt.GATT_FAILURE) {
                LogUtil.v(TAG, "BluetoothGattCallback - onConnectionStateChange - Connection Gatt failure status " + status);
                return;
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.v(TAG, "BluetoothGattCallback - onConnectionStateChange - Connection not GATT sucess status " + status);
                return;
            }
            // Successfully connected to the GATT Server
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.v(TAG, "BluetoothGattCallback - onConnectionStateChange - Connected to device " + gatt.getDevice().getAddress());

                // Discovery results arrive in onServicesDiscovered, which picks the characteristic
                // to read.
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.v(TAG, "BluetoothGattCallback - onConnectionStateChange - Disconnected from device");
            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(@NonNull BluetoothGatt gatt, int status) {
            // This is called when GATT client discovers list of GATT server services successfully.
            // Here usually you start reading/writing from/to a service
            if (mUUIDs != null) {
                // For each configured UUID this first tries a characteristic whose UUID equals the
                // service UUID. Failing that, it falls back to the first characteristic of the
                // second discovered service, which requires at least two services.
                for (String uuid : mUUIDs) {
                    UUID uuidMajor = UUID.fromString(uuid);
                    BluetoothGattService service = gatt.getService(uuidMajor);
                    BluetoothGattCharacteristic gc = service == null ? null : service.getCharacteristic(uuidMajor);
                    // readCharacteristic returns true only when the read was queued; breaking then
                    // keeps a single GATT operation pending, because the stack accepts one
                    // outstanding operation at a time.
                    if (gc != null && gatt.readCharacteristic(gc)) break;
                    List<BluetoothGattService> services = gatt.getServices();
                    if (services.size() > 1 && !services.get(1).getCharacteristics().isEmpty()
                            && gatt.readCharacteristic(services.get(1).getCharacteristics().get(0))) break;
                }
            }
            super.onServicesDiscovered(gatt, status);
        }
    };


    /* ------------------
     * SCAN
     * ------------------ */
    public SSBPBeaconScan(Context context) {

        // debug flag off
        boolean debugFlag = false;

        LogUtil.v("[ProcessId ="
                + android.os.Process.myPid() + "] Init SSBPBeaconScan");

        mContext = context.getApplicationContext();

        regionInfos = new ArrayList<>();

        mUUIDs = new ArrayList<>();

        // BT Debug flag off
        try {
            // Sets the private static DBG flag to false through reflection to quiet platform
            // Bluetooth debug output. Any failure, such as a missing field or denied access, is
            // ignored and construction continues.
            Field field = BluetoothAdapter.class.getDeclaredField("DBG");
            field.setAccessible(true);
            field.set(null, debugFlag);
        } catch (Exception e) {
        }

        try {
            Field field = BluetoothDevice.class.getDeclaredField("DBG");
            field.setAccessible(true);
            field.set(null, debugFlag);
        } catch (Exception e) {
        }

        // BT Debug flag off
        try {
            // BluetoothLeScanner exists only from Lollipop on, so the lookup is guarded by the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Field field = null;
                field = BluetoothLeScanner.class.getDeclaredField("DBG");
                field.setAccessible(true);
                field.set(null, debugFlag);
            }
        } catch (Exception e) {
        }
    }

    /**
     * スキャン開始
     */
    private void startMonitoring() {
        try {
            isScanType = SSBPBeaconScanType.Monitoring;

            LogUtil.i(TAG, "startMonitoring - isScanType= " + isScanType, null);

            if (regionInfos == null) {
                regionInfos = new ArrayList<>();
            }
            regionInfos.clear();

            // From O on, results are delivered through a PendingIntent to
            // BluetoothCallBackReceiver rather than a callback object, so they reach the app as
            // broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    initBluetooth();
                    // A report delay of 1000 ms makes the platform deliver results in batches
                    // about once per second, in low-latency scan mode.
                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setReportDelay(1000)
                            .build();
                    // The adapter or scanner can be null, for example when Bluetooth is off while
                    // the scanner is first fetched; the scan is then skipped with only a warning.
                    if (mBluetoothAdapter == null || mBluetoothLeScanner == null) {
                        String string = "BluetoothAdapter/BluetoothLeScanner is null!. Failed to start scan";
                        LogUtil.w(TAG, string, null);
                    } else if (mBluetoothAdapter.isEnabled()) {
                        // A single empty filter matches every advertisement; beacons are selected
                        // later by parsing their records.
                        mBluetoothLeScanner.startScan(getScanFiltersBLE(), scanSettings, getPendingIntent());
                    } else {
                        String string = "Bluetooth is turned OFF!. Failed to start scan";
                        LogUtil.w(TAG, string, null);
                    }
                } catch (SecurityException se) {
                    String string = "SecurityException making Android O background scanner";
                    LogUtil.e(TAG, string);
                } catch (NullPointerException e) {
                    LogUtil.e(TAG, "NullPointerException starting Android O background scanner", e);
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "Unexpected runtime exception starting Android O background scanner", e);
                }

            } else {
                // Before O, the compat scanner delivers results to scanCallback with the same mode
                // and delay, with hardware batching turned off.
                jp.dormelix.ssbp.core.scan.scanner.ScanSettings scanSettings =
                        new jp.dormelix.ssbp.core.scan.scanner.ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setReportDelay(1000)
                        .setUseHardwareBatchingIfSupported(false)
                        .build();
                BluetoothLeScannerCompat.getScanner().startScan(getScanFilters(), scanSettings, scanCallback);
            }

        } catch (Exception e) {
            LogUtil.w(TAG, e.getMessage(), e);
        }
    }

    /**
     * Each handle is fetched only while it is null, and each step depends on the previous one. The
     * manager and adapter are static, so they are shared across instances once set.
     */
    private void initBluetooth() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        if (mBluetoothManager != null && mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null && mBluetoothLeScanner == null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
    }

    /**
     * Pendingintent for O scan
     *
     * @return
     */
    private PendingIntent getPendingIntent() {

        Intent intent = new Intent(mContext, BluetoothCallBackReceiver.class);
        intent.setAction(ACTION_FOUND);
        intent.putExtra("o-scan", true);
        PendingIntent pendingintent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingintent;
    }

    /**
     * スキャン結果取得用コールバック
     */
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {

            // Wraps the single result in a one-element list so the batch processing path can be
            // reused.
            List<ScanResult> results = Collections.singletonList(result);

            onScanResultProcess(results);

            // create a gatt connection to get character of services
            if (mBluetoothGatt == null) {
                mBluetoothGatt = result.getDevice().connectGatt(mContext, false,
                        bleGattCallback);

            }

            super.onScanResult(callbackType, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            // Batched results are processed like single ones, but this path never opens a GATT
            // connection.
            onScanResultProcess(results);
        }

        @Override
        public void onScanFailed(int errorCode) {

            LogUtil.e(TAG, "ScanCallback - onScanFailed - errorCode= " + errorCode);

            // On scan failure only the existing GATT connection is asked to reconnect; the scan
            // itself is not restarted.
            try {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.connect();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "ScanCallback - onScanFailed - error= ", e.getMessage());
            }
        }
    };

    /**
     * スキャン結果が返却された時の処理
     *
     * @param results - スキャン結果
     */

    private void onScanResultProcess(List<ScanResult> results) {


        // region 2-1-1 アプリがフォアグランド, BGアプリ設定ONの時だけ処理
        if (checkIgnoreBeaconResult()) {
            LogUtil.w(TAG, "Ignoring detected beacon scan results.");
            return;
        }
        // endregion

        // region 2-1-2 領域エリアチェック
        checkMonitoringRegions(results);
        // endregion

        // region 2-1-3 SSBPRegionInfo が30秒以上更新されていない場合領域外と判定する
        checkRegionInfos();
        // endregion
    }

    /**
     * 位置情報の権限とアプリの状態から、スキャン結果を無視するかを判定する。
     * ALLOW_ALWAYS : 処理する
     * ALLOW_WHILE_USING_APP : バックグラウンドの時は無視する
     * DENIED : 無視する
     *
     * @return 無視する場合 true
     */
    public boolean checkIgnoreBeaconResult() {

        boolean result = false;

        switch (getPermissionType()) {
            case ALLOW_ALWAYS:
                result = false;
                break;
            case ALLOW_WHILE_USING_APP:
                boolean bForeground = !SSBPNotificationUtil.isAppIsInBackground(mContext);
                if (bForeground) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            case DENIED:
            // Unknown values fall through with DENIED so that results are dropped unless the
            // permission is clearly granted.
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Only coarse location is checked first. Below Q, background location permission did not
     * exist, so coarse access counts as always allowed. On Q and later with coarse granted but
     * background denied, the result is ALLOW_WHILE_USING_APP.
     */
    public PermissionType getPermissionType() {
        PermissionType eState;
        int ret = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (PackageManager.PERMISSION_DENIED == ret) {
            eState = PermissionType.DENIED;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                eState = PermissionType.ALLOW_ALWAYS;
            } else {
                ret = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                // Objects.equals boxes both ints and compares them by value, which gives the same
                // result as ==.
                if (Objects.equals(ret, PackageManager.PERMISSION_GRANTED)) {
                    eState = PermissionType.ALLOW_ALWAYS;
                } else {
                    eState = PermissionType.ALLOW_WHILE_USING_APP;
                }
            }
        }
        return eState;
    }


    /**
     * Wrapper for onScanResult during Monitoring.
     *
     * @param results list of ScanResult
     */
    public void onScanResultProcessBLE(final List<android.bluetooth.le.ScanResult> results) {
        String strDebug;

        if (mUUIDs != null && !mUUIDs.isEmpty()) {
            // region 2-1-1 アプリがフォアグランド, BGアプリ設定ONの時だけ処理
            if (checkIgnoreBeaconResult()) {
                strDebug = "Permission denied or not allow run in background. Ignoring detected BLE beacon scan results.";
                LogUtil.w(strDebug);
                return;
            }
            // endregion

            // region 2-1-2 領域エリアチェック
            checkMonitoringRegionsBLE(results);
            // endregion

            // region 2-1-3 SSBPRegionInfo が30秒以上更新されていない場合領域外と判定する
            checkRegionInfos();
            // endregion
        } else {
            strDebug = "UUIDs is empty. Ignoring detected BLE beacon scan results.";
            LogUtil.w(strDebug);
        }
    }


    /**
     * 対象となるUUIDが範囲内か確認を行う
     * 範囲内の結果をレンジング処理に渡す
     *
     * @param results
     */
    private void checkMonitoringRegions(final List<ScanResult> results) {

        if (results != null) {
            final boolean isEmpty = results.size() == 0;

            if (!isEmpty) {
                List<ScanResult> scanResults = new ArrayList<>();

                for (ScanResult snapshot : results) {
                    byte[] bytes = null;
                    ScanRecord scanRecord = snapshot.getScanRecord();

                    if (scanRecord == null)
                        continue;

                    try {
                        // Returns null when the record has no data for ID 76; the null is passed
                        // on to setSpecificData.
                        bytes = scanRecord.getManufacturerSpecificData(76);

                        // SSBP Beacon Column
                        SSBPBeaconColumn Column = new SSBPBeaconColumn();
                        if (Column.setSpecificData(bytes)) {
                            // Battery, type and temperature are computed from the full raw record,
                            // but only Column.uuid is used further in this method.
                            Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                            Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                            Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                            scanResults.add(snapshot);
                            // 領域内にある場合はレンジング検知
                            checkEnterRegion(Column.uuid);

                        } else {
                            byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                            if (b != null) {
                                if (Column.setSpecificDataFromServicePacket(b)) {
                                    Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                                    Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                                    Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                                    scanResults.add(snapshot);
                                    // 領域内にある場合はレンジング検知
                                    checkEnterRegion(Column.uuid);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.w(TAG, e.getMessage(), e);
                    }
                }

                // Only records that parsed are passed on; the ranging method returns at once
                // unless the mode is Ranging.
                checkRangedRegions(scanResults);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkMonitoringRegionsBLE(final List<android.bluetooth.le.ScanResult> results) {

        if (results != null) {
            final boolean isEmpty = results.size() == 0;

            if (!isEmpty) {
                List<android.bluetooth.le.ScanResult> scanResults = new ArrayList<>();

                for (android.bluetooth.le.ScanResult snapshot : results) {
                    byte[] bytes = null;
                    android.bluetooth.le.ScanRecord scanRecord = null;

                    scanRecord = snapshot.getScanRecord();

                    if (scanRecord == null)
                        continue;
                    try {
                        bytes = scanRecord.getManufacturerSpecificData(76);
                    } catch (Exception e) {
                        LogUtil.w(TAG, e.getMessage(), e);
                    }

                    // SSBP Beacon Column
                    SSBPBeaconColumn Column = new SSBPBeaconColumn();
                    if (Column.setSpecificData(bytes)) {
                        Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                        Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                        Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                        scanResults.add(snapshot);
                        // 領域内にある場合はレンジング検知
                        checkEnterRegion(Column.uuid);
                    } else {
                        byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                        if (b != null) {
                            if (Column.setSpecificDataFromServicePacket(b)) {
                                Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                                Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                                Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                                scanResults.add(snapshot);
                                // 領域内にある場合はレンジング検知
                                checkEnterRegion(Column.uuid);
                            }
                        }
                    }
                }

                checkRangedRegionsBLE(scanResults);

            }
        }
    }

    /**
     * Works in two passes. The first computes a distance for each record, keeps those whose
     * proximity is not Unknown and tracks the closest. The second rebuilds full columns with name,
     * address and optional service data, sorts them by distance and sends them to the listener.
     * For distances 3.2, 0.8 and 1.5 the listener gets 0.8, 1.5, 3.2.
     */
    private void checkRangedRegions(final List<ScanResult> scanResults) {
        if (SSBPBeaconScanType.Ranging != isScanType) return;

        // Starting from Double.MAX_VALUE makes any finite distance closer; the strict comparison
        // keeps the earlier record on a tie.
        double threshold = Double.MAX_VALUE;
        double closestBeaconDistance = threshold;

        List<ScanResult> beaconList = new ArrayList<>();
        ScanResult closestBeacon = null;

        List<ScanResult> results = scanResults == null ? new ArrayList<ScanResult>() : scanResults;

        // 距離が一番近い Beacon を選択
        for (ScanResult snapshot : results) {
            // scan data
            byte[] bytes = null;
            ScanRecord scanRecord = snapshot.getScanRecord();

            if (scanRecord == null) {
                continue;
            }

            try {
                bytes = scanRecord.getManufacturerSpecificData(76);
            } catch (Exception e) {
            }

            SSBPBeaconColumn Column = new SSBPBeaconColumn();

            if (Column.setSpecificData(bytes)) {
                Column.rssi = snapshot.getRssi();
                Column.calculateDistance();

                Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                // Records with Unknown proximity are left out of both the closest-beacon choice
                // and the list passed to the second pass.
                if (!Objects.equals(Column.proximity, SSBPBeaconColumn.Proximity.Unknown)) {
                    if (closestBeaconDistance > Column.distance) {
                        closestBeacon = snapshot;
                        closestBeaconDistance = Column.distance;
                    }
                    beaconList.add(snapshot);
                }

            } else {
                byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                if (b != null) {
                    if (Column.setSpecificDataFromServicePacket(b)) {
                        Column.rssi = snapshot.getRssi();
                        Column.calculateDistance();

                        Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                        Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                        Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                        if (!Objects.equals(Column.proximity, SSBPBeaconColumn.Proximity.Unknown)) {
                            if (closestBeaconDistance > Column.distance) {
                                closestBeacon = snapshot;
                                closestBeaconDistance = Column.distance;
                            }
                            beaconList.add(snapshot);
                        }
                    }
                }
            }

        }

        // The columns are built fresh for each call and handed to the listener after sorting.
        List<SSBPBeaconColumn> column = Collections.synchronizedList(new ArrayList<SSBPBeaconColumn>());

        for (ScanResult snapshot : beaconList) {
            if (closestBeacon == null) break;

            // scan data
            byte[] bytes = null;
            ScanRecord scanRecord = snapshot.getScanRecord();

            if (scanRecord == null) {
                return;
            }

            try {
                bytes = scanRecord.getManufacturerSpecificData(76);
            } catch (Exception e) {
            }

            // Set parameter
            SSBPBeaconColumn Column = new SSBPBeaconColumn();

            if (Column.setSpecificData(bytes)) {
                Column.rssi = snapshot.getRssi();
                Column.calculateDistance();
                Column.localName = scanRecord.getDeviceName();
                Column.bleAddress = snapshot.getDevice().getAddress();

                Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                SSBPServiceData serviceData = new SSBPServiceData();

                // Service data is optional; when analysisData fails, moduleId, batteryLevel and
                // firmwareVersion keep the column's defaults.
                if (serviceData.analysisData(scanRecord) == true) {
                    Column.moduleId = serviceData.moduleId;
                    Column.batteryLevel = serviceData.batteryLevel;
                    Column.firmwareVersion = serviceData.firmwareVersion;
                }

                column.add(Column);
            } else {
                byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                if (b != null) {
                    if (Column.setSpecificDataFromServicePacket(b)) {
                        Column.rssi = snapshot.getRssi();
                        Column.calculateDistance();
                        Column.localName = scanRecord.getDeviceName();
                        Column.bleAddress = snapshot.getDevice().getAddress();

                        Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                        Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                        Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                        SSBPServiceData serviceData = new SSBPServiceData();

                        if (serviceData.analysisData(scanRecord) == true) {
                            Column.moduleId = serviceData.moduleId;
                            Column.batteryLevel = serviceData.batteryLevel;
                            Column.firmwareVersion = serviceData.firmwareVersion;
                        }

                        column.add(Column);
                    }
                }
            }

        }

        // 距離でソートを行う
        Collections.sort(column, (o1, o2) -> Double.compare(o1.distance, o2.distance));

        // ListenerのBeacon一覧更新
        if (mListener != null)
            mListener.didRangeBeacon(column);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void checkRangedRegionsBLE(final List<android.bluetooth.le.ScanResult> scanResults) {

        String debugBeaconRegions = " - beaconRegions=" + scanResults;
        String strDebug = "checkRangedRegionsBLE"
                + " - isScanType=" + isScanType
                + debugBeaconRegions;
        LogUtil.i(TAG, strDebug, null);

        // In Monitoring or Non mode the batch is logged and ranging is skipped; only region entry
        // and exit run.
        if (!Objects.equals(isScanType, SSBPBeaconScanType.Ranging)) {
            strDebug = "[checkRangedRegionsBLE] ignored"
                    + " ::: "
                    + "[isScanType= " + isScanType + "]"
                    + " [RegionInfosSize = " + regionInfos.size() + "]";
            LogUtil.w(TAG, strDebug, null);
            return;
        }

        // Starting from Double.MAX_VALUE makes any finite distance closer; on a tie the earlier
        // record stays the closest.
        double threshold = Double.MAX_VALUE;
        double closestBeaconDistance = threshold;

        List<android.bluetooth.le.ScanResult> beaconList = new ArrayList<>();
        android.bluetooth.le.ScanResult closestBeacon = null;

        List<android.bluetooth.le.ScanResult> results =
                scanResults == null ? new ArrayList<android.bluetooth.le.ScanResult>() : scanResults;

        // 距離が一番近い Beacon を選択
        for (android.bluetooth.le.ScanResult snapshot : results) {
            // scan data
            byte[] bytes = null;
            android.bluetooth.le.ScanRecord scanRecord = null;

            scanRecord = snapshot.getScanRecord();

            if (scanRecord == null) {
                continue;
            }

            try {
                bytes = scanRecord.getManufacturerSpecificData(76);
            } catch (Exception e) {
                LogUtil.w(TAG, e.getMessage(), e);
            }

            SSBPBeaconColumn Column = new SSBPBeaconColumn();

            if (Column.setSpecificData(bytes)) {
                Column.rssi = snapshot.getRssi();
                Column.calculateDistance();

                Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                if (!Objects.equals(Column.proximity, SSBPBeaconColumn.Proximity.Unknown)) {
                    if (closestBeaconDistance > Column.distance) {
                        closestBeacon = snapshot;
                        closestBeaconDistance = Column.distance;
                    }
                    beaconList.add(snapshot);
                }

            } else {
                byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                if (b != null) {
                    if (Column.setSpecificDataFromServicePacket(b)) {
                        Column.rssi = snapshot.getRssi();
                        Column.calculateDistance();

                        Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                        Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                        Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                        if (!Objects.equals(Column.proximity, SSBPBeaconColumn.Proximity.Unknown)) {
                            if (closestBeaconDistance > Column.distance) {
                                closestBeacon = snapshot;
                                closestBeaconDistance = Column.distance;
                            }
                            beaconList.add(snapshot);
                        }
                    }
                }
            }

        }

        // The columns are built fresh for each call and handed to the listener after sorting.
        List<SSBPBeaconColumn> column = Collections.synchronizedList(new ArrayList<SSBPBeaconColumn>());

        for (android.bluetooth.le.ScanResult snapshot : beaconList) {
            if (closestBeacon == null) break;

            // scan data
            byte[] bytes = null;
            android.bluetooth.le.ScanRecord scanRecord = null;

            scanRecord = snapshot.getScanRecord();

            if (scanRecord == null) {
                return;
            }

            try {
                bytes = scanRecord.getManufacturerSpecificData(76);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }

            SSBPBeaconColumn Column = new SSBPBeaconColumn();

            if (Column.setSpecificData(bytes)) {
                Column.rssi = snapshot.getRssi();
                Column.calculateDistance();
                Column.localName = scanRecord.getDeviceName();
                Column.bleAddress = snapshot.getDevice().getAddress();

                Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                SSBPServiceData serviceData = new SSBPServiceData();
                // analysisDataBle reads the platform ScanRecord type; on failure the three fields
                // keep their defaults.
                if (serviceData.analysisDataBle(scanRecord) == true) {
                    Column.moduleId = serviceData.moduleId;
                    Column.batteryLevel = serviceData.batteryLevel;
                    Column.firmwareVersion = serviceData.firmwareVersion;
                }

                column.add(Column);
            } else {
                byte[] b = scanRecord.getServiceData(ParcelUuid.fromString(LITTLE_ENDIAN_BEACON_UUID));
                if (b != null) {
                    if (Column.setSpecificDataFromServicePacket(b)) {
                        Column.rssi = snapshot.getRssi();
                        Column.calculateDistance();
                        Column.localName = scanRecord.getDeviceName();
                        Column.bleAddress = snapshot.getDevice().getAddress();

                        Column.calculateBatteryVoltage(snapshot.getScanRecord().getBytes());
                        Column.calculateBeaconType(snapshot.getScanRecord().getBytes());
                        Column.calculateTemperature(snapshot.getScanRecord().getBytes());

                        SSBPServiceData serviceData = new SSBPServiceData();

                        if (serviceData.analysisDataBle(scanRecord) == true) {
                            Column.moduleId = serviceData.moduleId;
                            Column.batteryLevel = serviceData.batteryLevel;
                            Column.firmwareVersion = serviceData.firmwareVersion;
                        }

                        column.add(Column);
                    }
                }
            }

        }

        // 距離でソートを行う
        Collections.sort(column, (o1, o2) -> Double.compare(o1.distance, o2.distance));

        if (mListener != null) {
            mListener.didRangeBeacon(column);
        } else {
            LogUtil.w(TAG, "checkRangedRegionsBLE ignored ::: SSBPBeaconScanListener was null");
        }
    }

    /**
     * 30秒以上更新されていない領域があれば、その領域からの退出を通知する。
     */
    private void checkRegionInfos() {

        if (regionInfos == null) {
            return;
        }

        Date now = new Date();
        for (SSBPRegionInfo info : regionInfos) {
            if (info.activeDate.getTime() + 30000 <= now.getTime()) {
                // 領域外になっているので退出を通知する。
                onExitRegion(info.identifier); //UUID
                break;
            }
        }

    }

    /**
     * タイマーを停止する。
     */
    public void stopScanTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * regionInfos is cleared even when no scan is active, without sending exit callbacks. The mode
     * is reset to Non before the scanner is stopped, so a repeated call returns early.
     */
    public void stopBeaconScan() {

        if (regionInfos == null) {
            regionInfos = new ArrayList<>();
        }
        regionInfos.clear();

        LogUtil.i(TAG, "stopBeaconScan - isScanType=" + isScanType, null);

        if (SSBPBeaconScanType.Non == isScanType) {
            return;
        }
        isScanType = SSBPBeaconScanType.Non;

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                initBluetooth();
                if (mBluetoothAdapter == null || mBluetoothLeScanner == null) {
                    String string = "BluetoothAdapter/BluetoothLeScanner is null!. Failed to stop scan.";
                    LogUtil.w(TAG, string);
                } else if (mBluetoothAdapter.isEnabled()) {
                    // getPendingIntent builds an equal PendingIntent, so this stops the scan
                    // started in startMonitoring.
                    mBluetoothLeScanner.stopScan(getPendingIntent());
                } else {
                    String string = "Bluetooth is turned OFF!. Failed to stop scan";
                    LogUtil.w(TAG, string);
                }
            } catch (SecurityException se) {
                String string = "SecurityException making Android O background scanner";
                LogUtil.e(TAG, string);
            } catch (NullPointerException e) {
                LogUtil.e(TAG, "NullPointerException stop Android O background scanner", e);
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "Unexpected runtime exception stop Android O background scanner", e);
            }
        } else {
            // Stops the compat scan by passing the same scanCallback object that was used to start
            // it.
            scanner.stopScan(scanCallback);
        }
    }

    /**
     * Builds a manufacturer-data filter for ID 76 over a 23-byte layout. Sixteen bytes from the
     * dashless UUID are copied to offsets 2 through 17, and the mask passed to the builder is 0xFF
     * only over those offsets, so the first two and last five bytes are ignored. resultHex must
     * hold at least 16 bytes or arraycopy throws.
     */
    private ScanFilter getFilter(String uuid) {
        byte[] result = new byte[]{
                00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00
        };
        byte[] mask = new byte[]{
                00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00
        };

        byte[] resultHex = SSBPUtility.hexStringToByteArray(uuid.replace("-", ""), false);
        System.arraycopy(resultHex, 0, result, 2, 16);

        byte[] maskHex = SSBPUtility.hexStringToByteArray(uuid.replace("-", ""), true);
        System.arraycopy(maskHex, 0, mask, 2, 16);

        return new ScanFilter.Builder().setManufacturerData(76, result,
                new byte[]{
                        00, 00,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        00, 00, 00, 00, 00
                }).build();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private android.bluetooth.le.ScanFilter getFilterBLE(String uuid) {
        byte[] result = new byte[]{
                00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00, 00, 00, 00,
                00, 00, 00
        };

        byte[] resultHex = SSBPUtility.hexStringToByteArray(uuid.replace("-", ""), false);
        System.arraycopy(resultHex, 0, result, 2, 16);

        byte[] maskHex = SSBPUtility.hexStringToByteArray(uuid.replace("-", ""), true);
        System.arraycopy(maskHex, 0, result, 2, 16);

        return new android.bluetooth.le.ScanFilter.Builder().setManufacturerData(76, result,
                new byte[]{
                        00, 00,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                        00, 00, 00, 00, 00
                }).build();
    }

    /**
     * addScanFiltersForBeacons
     *
     * @return list of ScanFilter
     */
    private List<ScanFilter> getScanFilters() {
        return Collections.singletonList(new ScanFilter.Builder().build());
    }

    /**
     * addScanFiltersForBeacons
     *
     * @return list of ScanFilter
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<android.bluetooth.le.ScanFilter> getScanFiltersBLE() {
        return Collections.singletonList(new android.bluetooth.le.ScanFilter.Builder().build());
    }

    /**
     * The state receiver is registered before the early return, so it is registered even when a
     * scan is already running. The scan starts only in mode Non, with an adapter present and
     * enabled and at least one UUID set. The listener hears didNotBLE or didNotEnabled for the
     * first two failures; an empty UUID list returns silently.
     */
    public void startBeaconScan() {
        LogUtil.i(TAG, "startBeaconScan - isScanType= " + isScanType, null);

        registerBeaconStateCheck();

        if (SSBPBeaconScanType.Non != isScanType) {
            return;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support BLE
            if (mListener != null) mListener.didNotBLE();
            return;
        } else if (!bluetoothAdapter.isEnabled()) {
            // Bluetooth is not enabled
            if (mListener != null) mListener.didNotEnabled();
            return;
        }

        if (mUUIDs == null || mUUIDs.size() == 0) {
            return;
        }

        // モニタリング開始
        startMonitoring();

    }

    /**
     * Removes the first region matching uuidLost, ignoring case. Breaking right after the removal
     * avoids modifying the list while the for-each loop continues. When no regions remain, the
     * mode becomes Monitoring whatever it was before, including Non.
     */
    public void stopRanging(String uuidLost) {
        String strDebug = String.format(Locale.getDefault(), "[%s] [uuidLost= %s] [isScanType= %s]", "stopRanging", uuidLost, isScanType);
        LogUtil.i(TAG, strDebug, null);

        for (SSBPRegionInfo info : regionInfos) {
            // 領域から削除する。
            if (info.identifier.equalsIgnoreCase(uuidLost)) {
                if (regionInfos.remove(info))
                    LogUtil.i(TAG, String.format(Locale.getDefault(), "[Removed] [uuidLost= %s]", uuidLost), null);
                break;
            }
        }

        // モニタリングに切り替える。
        if (regionInfos.size() == 0)
            isScanType = SSBPBeaconScanType.Monitoring;
    }

    /**
     * Only changes the mode flag without starting or stopping any scan; it is the only way shown
     * here to enter Ranging.
     */
    public void setScanType(SSBPBeaconScanType scanType) {
        isScanType = scanType;
        LogUtil.v(TAG, "setScanType - isScanType=" + isScanType, null);
    }

    public SSBPBeaconScanType getScanType() {
        return isScanType;
    }

    /**
     * Replaces the list rather than appending to it. Only 36-character strings are kept,
     * lowercased and in caller order; a 32-character UUID without dashes is dropped silently. A
     * null argument leaves the list empty.
     */
    public void setUUIDs(List<String> UUIDs) {
        if (mUUIDs == null) {
            mUUIDs = new ArrayList<>();
        }
        mUUIDs.clear();

        StringBuilder sb = new StringBuilder();
        if (UUIDs != null) {
            sb.append("\n");
            for (String uuid : UUIDs) {
                if (uuid.length() == 36) {
                    mUUIDs.add(uuid.toLowerCase());
                    sb.append(uuid);
                    sb.append("\n");
                }
            }
        }
        LogUtil.i("%s - setUUIDs [ %s ]", TAG, sb.toString());
    }

    /**
     * Writes the most significant 8 bytes, then the least significant 8, in ByteBuffer's default
     * big-endian order, so 00112233-4455-6677-8899-aabbccddeeff becomes bytes 00 11 22 … ee ff.
     */
    public static byte[] getIdAsByte(java.util.UUID uuid) {
        ByteBuffer bb = ByteBuffer.wrap(new byte[16]);
        bb.putLong(uuid.getMostSignificantBits());
        bb.putLong(uuid.getLeastSignificantBits());
        return bb.array();
    }

    /**
     * 指定したUUIDの領域が、すでにリスト上に存在しているかを検証する。
     * 存在する場合は、Activeな領域として更新し、
     * 存在しない場合はリストに追加して領域への進入を通知する。
     */
    public boolean checkEnterRegion(String uuidNew) {
        boolean bFound = false;
        if (regionInfos == null) {
            regionInfos = new ArrayList<>();
        }
        for (SSBPRegionInfo info : regionInfos) {
            // 既存の領域を更新する。
            if (info.identifier.equalsIgnoreCase(uuidNew)) {
                bFound = true;
                info.activeDate = new Date();
            }
        }
        String strDebug = String.format(Locale.getDefault(), "[%s] [uuidNew= %s] [isActive= %s]", "checkEnterRegion", uuidNew, bFound);
        LogUtil.i(TAG, strDebug, null);
        if (!bFound) {
            SSBPRegionInfo info = new SSBPRegionInfo();
            info.identifier = uuidNew;
            info.activeDate = new Date();
            regionInfos.add(info);
            onEnterRegion(uuidNew);
        }
        return bFound;
    }

    /**
     * The group name is one plus the UUID's index in mUUIDs: index 0 gives "group1". A UUID not
     * found in the list, for example because it differs in case from the lowercased entries, gives
     * index -1 and "group0".
     */
    private void onEnterRegion(String uuidNew) {
        String strDebug = String.format(Locale.getDefault(), "[Will Enter Region] [proximityUUID=%s]", uuidNew);
        LogUtil.i(TAG, strDebug, null);

        if (mListener != null) {
            int i = mUUIDs.indexOf(uuidNew);
            String groupName = String.format(Locale.getDefault(), "group%d", (i + 1));
            mListener.didEnter(uuidNew, groupName);
        }
    }

    /**
     * Uses the same group-name rule as onEnterRegion, so an entry and its exit report the same
     * name.
     */
    private void onExitRegion(String uuidLost) {
        String strDebug = String.format(Locale.getDefault(), "[Will Exit Region] [proximityUUID=%s]", uuidLost);
        LogUtil.i(TAG, strDebug, null);

        if (mListener != null) {
            int i = mUUIDs.indexOf(uuidLost);
            String groupName = String.format(Locale.getDefault(), "group%d", (i + 1));
            mListener.didExit(uuidLost, groupName);
        }
    }

    /**
     * didNotBLE and didNotEnabled come only from startBeaconScan; didRangeBeacon gets a
     * distance-sorted list in Ranging mode; didEnter and didExit carry the region UUID and its
     * groupN name.
     */
    public interface SSBPBeaconScanListener {

        void didNotBLE();

        void didNotEnabled();

        void didRangeBeacon(List<SSBPBeaconColumn> beacons);

        void didEnter(String uuidNew, String groupName);

        void didExit(String uuidLost, String groupName);
    }

    /**
     * An inner class because it reads and changes the outer instance's mode, flag and UUIDs; it is
     * registered at runtime by registerBeaconStateCheck.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null) {
                // A missing EXTRA_STATE reads as 0, which matches none of the cases, so such an
                // intent is only logged.
                int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);

                LogUtil.i(TAG, "BluetoothStateReceiver - onReceive - state = " + state, null);

                switch (state) {

                    case BluetoothAdapter.STATE_ON: {
                        LogUtil.i(TAG, "BluetoothStateReceiver - onReceive - STATE_ON", null);
                        // startMonitoring is called directly, bypassing startBeaconScan's adapter
                        // and mode checks, because STATE_TURNING_OFF has already reset the mode to
                        // Non.
                        if (isTurnedON) {
                            // 既に稼働中のレンジングを再開行う必要がある。
                            if (mUUIDs != null && mUUIDs.size() > 0)
                                startMonitoring();
                        }
                        isTurnedON = false;
                        break;
                    }

                    case BluetoothAdapter.STATE_TURNING_ON:

                        LogUtil.i(TAG, "BluetoothStateReceiver - onReceive - STATE_TURNING_ON", null);
                        isTurnedON = true;
                        break;

                    // Nothing happens on STATE_OFF; cleanup is done earlier, on STATE_TURNING_OFF.
                    case BluetoothAdapter.STATE_OFF:
                        LogUtil.i(TAG, "BluetoothStateReceiver - onReceive - STATE_OFF", null);
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        LogUtil.i(TAG, "BluetoothStateReceiver - onReceive - STATE_TURNING_OFF", null);
                        // From M on, the mode is set to Non first, so the following stopBeaconScan
                        // only clears regionInfos and returns without calling stopScan. Below M,
                        // stopBeaconScan also stops the scanner.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isScanType =  SSBPBeaconScanType.Non;
                            LogUtil.e("%s BluetoothStateReceiver - onReceive - STATE_TURNING_OFF - isScanType= %s", TAG, isScanType);
                        }
                        stopBeaconScan();
                        isTurnedON = false;
                        break;
                    }
                }
            }
        }
    }
}
