/*
 * Runs a background Android service that switches BLE scanning on and off in cycles, using
 * durations read from the stored SDK configuration, and hands each scan result to the beacon
 * manager. onStartCommand gets the managers and the adapter, prepares the callback that suits the
 * API level, can promote the service to the foreground with a notification built from intent
 * extras, and starts a one-second timer. On each tick, controlBleScanStatus compares the current
 * time with the last scan start time stored in the user status, then calls startBleScan or
 * stopBleScan and prunes the beacon caches. isRunning, isDestroyed and the callbacks are shared
 * between the timer thread and onDestroy, which both lock on the service instance.
 */
package jp.valnerio.service

import android.annotation.TargetApi
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothAdapter.LeScanCallback
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import java.util.Timer
import java.util.TimerTask

import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.LocationPermission
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.beacon.BbBeaconManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil

class BleScanService : Service() {

    companion object {
        private const val TAG = "BleScanService"
        /**
         * Intent extra keys read by onStartCommand and startBbForegroundService; the notification
         * is shown only when KEY_IS_FOREGROUND is true.
         */
        const val KEY_IS_FOREGROUND = "key.bb.isForeground"
        const val KEY_NOTIFICATION_TITLE = "key.bb.notification.title"
        const val KEY_NOTIFICATION_MESSAGE = "key.bb.notification.message"
        const val KEY_NOTIFICATION_GROUP_KEY = "key.bb.notification.group.key"
        const val KEY_NOTIFICATION_ICON_ID = "key.bb.notification.res.id"
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    private lateinit var bbManager: BbManager
    private lateinit var beaconManager: BbBeaconManager
    private val timer: Timer = Timer()

    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Only one of the two callbacks is used, depending on the API level. Each is kept in a field
     * because stopping a scan needs the same callback instance that started it.
     */
    private var callback: LeScanCallback? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private var callbackLollipop: ScanCallback? = null

    /**
     * Set to true by startBleScan even when the adapter was not ready and no scan actually began.
     */
    private var isRunning: Boolean = false  // true: BLE Scan中

    /**
     * Set under the lock in onDestroy; every tick checks it first and returns once it is set.
     */
    private var isDestroyed: Boolean = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.bbManager = BbManager.getInstance(this.applicationContext)
        this.beaconManager = BbBeaconManager.getInstance(this.applicationContext)
        this.bluetoothAdapter = this.beaconManager.initializeBluetoothAdapter()
        if (Build.VERSION.SDK_INT >= 21) {
            // On repeated start commands, ?: keeps the existing callback instead of replacing one
            // that a running scan may still be using.
            this.callbackLollipop = this.callbackLollipop ?: this.initializeScanCallback()
        } else {
            this.callback = this.callback ?: this.initializeLeScanCallback()
        }
        // A START_STICKY restart can deliver a null intent; isForeground is then null, and the ==
        // true check treats that as false.
        val isForeground = intent?.getBooleanExtra(KEY_IS_FOREGROUND, false)
        if (isForeground == true) {
            this.startBbForegroundService(intent)
        }
        this.startBeaconScanTimer()
        return START_STICKY
    }

    override fun onDestroy() {
        // Each tick runs under the same lock and checks the flag, so no tick can start a new scan
        // after it has been stopped.
        synchronized(this) {
            this.isDestroyed = true
            this.timer.cancel()
            this.stopBleScan()
        }
        // Passing true also removes the notification posted with id 100.
        this.stopForeground(true)
        super.onDestroy()
    }

    /**
     * バックグランドでスキャンを行うための通知を起動する
     */
    private fun startBbForegroundService(intent: Intent?) {
        LogUtil.d(TAG, "startBbForegroundService() start")
        // -1 marks a missing icon extra. The application icon is then used as the small icon.
        val resId = intent?.getIntExtra(KEY_NOTIFICATION_ICON_ID, -1) ?: -1
        val groupKey = intent?.getStringExtra(KEY_NOTIFICATION_GROUP_KEY)

        // Title and message stay null if their extras are absent; PRIORITY_MIN keeps the
        // notification unobtrusive.
        val builder = NotificationCompat.Builder(this.applicationContext)
                .setContentTitle(intent?.getStringExtra(KEY_NOTIFICATION_TITLE))
                .setContentText(intent?.getStringExtra(KEY_NOTIFICATION_MESSAGE))
                .setPriority(NotificationCompat.PRIORITY_MIN)
        // An empty group key is treated the same as a missing one.
        if (groupKey != null && groupKey.length > 0) {
            builder.setGroup(groupKey)
        }
        if (resId != -1) {
            builder.setSmallIcon(resId)
        } else {
            builder.setSmallIcon(this.applicationInfo.icon)
        }
        val notification = builder.build()

        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Using the same id 100 for notify and startForeground means the foreground notification
        // replaces this one rather than adding a second.
        notificationManager.notify(100, notification)

        this.startForeground(100, notification)
        LogUtil.d(TAG, "startBbForegroundService() end")
    }

    /**
     * BLEスキャン結果を受け取るコールバックを作成します.
     *
     * @return ScanCallback
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initializeScanCallback(): ScanCallback {
        return object : ScanCallback() {

            // スキャンにより見つかったBeaconを処理します
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                super.onScanResult(callbackType, result)
                if (result == null) return
                beaconManager.onBeaconFound(
                        result.device,
                        result.rssi,
                        result.scanRecord?.bytes ?: return
                )
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                if (results != null) {
                    // Batched results are forwarded as one list, unlike single results, which are
                    // unpacked here.
                    beaconManager.onBeaconsFound(results)
                }
            }

            override fun onScanFailed(errorCode: Int) {
                super.onScanFailed(errorCode)
                var details: String
                // Maps known failure codes to fixed messages; any other code is embedded in the
                // message so the value is not lost.
                when (errorCode) {
                    ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> details = "BLEの検索をサポートしていません。"
                    ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> details = "BLEスキャンを開始できませんでした"
                    ScanCallback.SCAN_FAILED_ALREADY_STARTED -> details = "既にBLEスキャンを実行中です"
                    ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> details = "内部エラーが発生しました"
                    else -> details = "想定外のエラーが発生しました(エラーコード：$errorCode)"
                }
                Log.w(TAG, "BLE Scan error : $details")
                // The timestamp is stored in whole seconds, since the milliseconds are divided by
                // 1000.
                LogDao.getInstance().registerScanErrorLog(
                        TargetBeaconFlag.NOT_TARGET_BEACON,
                        BeaconEvent.SCAN_ERROR,
                        System.currentTimeMillis() / 1000,
                        details
                )
            }
        }
    }

    /**
     * BLEスキャン結果を受け取るコールバックを作成します.
     *
     * @return LeScanCallback
     */
    private fun initializeLeScanCallback(): LeScanCallback {
        // Before Lollipop, the raw device, RSSI and scan record bytes are passed straight through.
        return LeScanCallback { device, rssi, scanRecord ->
            beaconManager.onBeaconFound(device, rssi, scanRecord)
        }
    }

    /**
     * タイマーを開始します.
     */
    private fun startBeaconScanTimer() {
        val timerTask = object : TimerTask() {
            override fun run() {
                controlBleScanStatus()
            }
        }
        // The first tick runs after 1 s and then every 1 s on the timer's own thread, so scan
        // start and stop times are only accurate to about a second.
        timer.schedule(timerTask, 1000, 1000)
    }

    /**
     * SDK設定値をもとにスキャンの状態を制御します。(定期的に呼び出されるメソッドです)
     */
    @Synchronized
    private fun controlBleScanStatus() {
        // A tick already queued when onDestroy ran sees the flag and does nothing.
        if (isDestroyed) return
        LogUtil.d(TAG, "controlBleScanStatus() start")
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val userStatus = UserStatusDao.getInstance().getUserStatus()
        // Configuration values are in seconds and converted to milliseconds, for example a
        // scanDuration of 5 becomes 5000.
        val scanDuration = sdkConfig.scanDuration * 1000
        val scanInterval = sdkConfig.scanInterval * 1000
        if (!isRunning) {
            // スキャン停止中
            if (System.currentTimeMillis() - (userStatus.last_scan_start_time + scanDuration) > scanInterval) {
                // 一定時間に達したらスキャン開始処理を呼び出します
                startBleScan()
            }
        } else {
            // スキャン実施中
            if (System.currentTimeMillis() - userStatus.last_scan_start_time > scanDuration) {
                // スキャン停止時間に達したらスキャン停止処理を呼び出します
                stopBleScan()
            }
        }

        // Cache pruning runs on every tick, whether or not a scan is active.
        beaconManager.apply {
            deleteBeaconCacheIfNeeds()
            deleteWildcardDetectedBeaconInfoIfNeeds()
        }
        LogUtil.d(TAG, "controlBleScanStatus() end")
    }

    /**
     * BLEスキャンを開始します
     */
    private fun startBleScan() {
        LogUtil.d(TAG, "startBleScan() start")
        // Without location permission, the app is notified and nothing changes. Because isRunning
        // stays false, this repeats on every due tick until permission is granted.
        if (PermissionUtil.getLocationPermission(this.applicationContext) == LocationPermission.NOT) {
            LogUtil.d(TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
            bbManager.sendNotificationToApp(
                    ResultStatusCode.BB_ERROR_PERMISSION_DENIED,
                    "Permission denied (ACCESS_FINE_LOCATION)"
            )
            LogUtil.d(TAG, "startScan() end")
            return
        }
        if (bbManager.isEnableScan && !isRunning) {
            // 開始
            this.bluetoothAdapter = beaconManager.initializeBluetoothAdapter()
            if (this.bluetoothAdapter != null && this.bluetoothAdapter!!.isEnabled && this.bluetoothAdapter!!.state == BluetoothAdapter.STATE_ON) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (callbackLollipop == null) {
                        callbackLollipop = this.initializeScanCallback()
                    }
                    bluetoothAdapter?.bluetoothLeScanner?.startScan(
                            beaconManager.createScanFilters(),
                            beaconManager.createScanSettings(),
                            callbackLollipop)
                } else {
                    if (callback == null) {
                        callback = this.initializeLeScanCallback()
                    }
                    bluetoothAdapter?.startLeScan(callback)
                }
            }
            // The start time and isRunning are updated even when the adapter check failed, so the
            // duration and interval cycle carries on without a real scan.
            UserStatusDao.getInstance().setUserStatus(lastScanStartTime = System.currentTimeMillis())
            isRunning = true
            LogUtil.d(TAG, "startBleScan() end")
            return
        }
        LogUtil.d(TAG, "startBleScan() skip. (isEnableScan: ${bbManager.isEnableScan} isRunning: $isRunning)")
        LogUtil.d(TAG, "startBleScan() end")
    }

    /**
     * BLEスキャンを終了します
     */
    private fun stopBleScan() {
        LogUtil.d(TAG, "stopBleScan() start")
        if (isRunning) {
            // 停止
            try {
                // Stopping checks only isEnabled, not STATE_ON. An IllegalStateException thrown
                // here is ignored, and isRunning is still cleared so the next cycle can start.
                bluetoothAdapter = beaconManager.initializeBluetoothAdapter()
                if ((bluetoothAdapter != null) and (bluetoothAdapter?.isEnabled == true)) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (callbackLollipop == null) {
                            callbackLollipop = this.initializeScanCallback()
                        }
                        bluetoothAdapter?.bluetoothLeScanner?.stopScan(callbackLollipop)
                    } else {
                        if (callback == null) {
                            callback = this.initializeLeScanCallback()
                        }
                        bluetoothAdapter?.stopLeScan(callback)
                    }
                }
            } catch (ignore: IllegalStateException) {
            }
            isRunning = false
        }
        LogUtil.d(TAG, "stopBleScan() end")
    }

}
