/*
 * Runs BLE beacon scanning and turns each sighting into Enter and Exit events, notifications and
 * log records. startScan and stopScan either register a PendingIntent scan (API 26 and up) or
 * start and stop BleScanService; batched results come back through onBeaconsFound into
 * onBeaconFound. The cached-beacon table is the shared state that marks a beacon as present:
 * onBeaconFound creates an entry once, later sightings only refresh it, and
 * deleteBeaconCacheIfNeeds hands stale entries to onExit, which logs the Exit and deletes them.
 * Unmatched beacons are cached with beaconId 0 and sent to WildcardBeaconWorker; if the worker
 * returns an id, onGetWildcardBeaconInfoResponse finishes the Enter.
 */
package jp.valnerio.manager.beacon

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.text.SimpleDateFormat
import java.util.Locale
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.CachedBeaconDao
import jp.valnerio.dao.GeoDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.entities.local.LocalCachedBeacon
import jp.valnerio.entities.local.LocalTargetBeaconInfo
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.LocationPermission
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.receiver.BleScanBroadcastReceiver
import jp.valnerio.service.BleScanService
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconInputKeys
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconOutputKeys
import jp.valnerio.worker.api.wildcardbeacon.WildcardBeaconWorker
import org.json.JSONObject

/**
 * Process-wide singleton created through getInstance; it keeps the context from the first call,
 * and the scan state below lives only in this one object's memory.
 */
class BbBeaconManager private constructor(private val context: Context) {
    /**
     * The two 30 000 ms intervals throttle the cleanup methods; instance is filled once under the
     * companion lock and returned as is after that.
     */
    companion object {
        private const val TAG = "BbBeaconManager"
        private const val EXIT_CHECK_INTERVAL = 30 * 1000L
        private const val DELETE_WILDCARD_DETECTED_BEACON_INTERVAL = 30 * 1000L
        private var instance: BbBeaconManager? = null

        /**
         * Double-checked creation: the unlocked read skips the lock once an instance exists, and
         * the second read inside synchronized stops two racing first calls from building two
         * managers.
         */
        fun getInstance(context: Context): BbBeaconManager {
            return instance ?: synchronized(this) {
                instance ?: BbBeaconManager(context).also {
                    instance = it
                }
            }
        }
    }

    private val bbManager = BbManager.getInstance(context)
    private val notificationManager = BbNotificationManager.getInstance(context)
    /**
     * Set only after a scan has been started and cleared only after a stop succeeds; startScan
     * returns early while it is true, which stops a second registration.
     */
    internal var isRunning = false
    /**
     * Both timestamps start at 0, so the first cleanup call always passes its 30-second throttle,
     * because currentTimeMillis is far past 30 000.
     */
    private var lastBeaconExitCheckTimeMillies = 0L
    private var lastDeleteWildcardDetectedBeaconTimeMillies = 0L
    /**
     * Scan mode used by the last PendingIntent start; restartScanIfNeeds compares the configured
     * mode against it to decide whether a restart is needed.
     */
    private var scanMode = 0

    private var bluetoothAdapter: BluetoothAdapter = initializeBluetoothAdapter()

    /**
     * Before it registers a scan, the checks run in this order: database, location permission,
     * enabled flag and running state, adapter state, OS support. The foreground arguments are used
     * only on the Service path below API 26.
     */
    internal fun startScan(
        isForeground: Boolean? = false,
        foregroundNotificationResId: Int? = null,
        foregroundNotificationTitle: String? = null,
        foregroundNotificationMessage: String? = null,
        foregroundNotificationGroupKey: String? = null,
    ) {
        LogUtil.d(TAG, "startScan() start")

        // Every entry point checks database availability first because nearly all later steps read
        // or write stores through the DAOs; the app is told through sendNotificationToApp instead
        // of getting an exception.
        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // 位置情報権限チェック
        if (PermissionUtil.getLocationPermission(context) == LocationPermission.NOT) {
            LogUtil.d(TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_PERMISSION_DENIED,
                message = "Permission denied (ACCESS_FINE_LOCATION)"
            )
            LogUtil.d(TAG, "startScan() end")
            return
        }

        // 検知停止と確認できている場合は処理対象外
        if (!bbManager.isEnableScan || isRunning) {
            // Covers both scanning being switched off and a scan already running, so repeated
            // calls have no effect.
            LogUtil.d(TAG, "startScan() skip. (isEnableScan: ${bbManager.isEnableScan} isRunning: $isRunning)")
            LogUtil.d(TAG, "startScan() end")
            return
        }

        // bluetoothAdapterの更新
        bluetoothAdapter = initializeBluetoothAdapter()

        // bluetoothDisabledの場合は処理対象外
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled || bluetoothAdapter.state != BluetoothAdapter.STATE_ON) {
            // The adapter is fetched again just before this check so that a Bluetooth state change
            // since construction is seen; a scan is only started when the adapter reports
            // STATE_ON.
            LogUtil.d(TAG, "startScan() skip. (bluetoothAdapter not enabled) bluetoothAdapter:$bluetoothAdapter")
            return
        }

        if (!bbManager.isSupportOs()) {
            LogUtil.i(TAG, "startScan() Not Support OS")
            return
        }

        // OSバージョンにより、検知処理を切り分け
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // bluetoothLeScannerの取得確認
            if (bluetoothAdapter.bluetoothLeScanner == null) {
                // Scans use the adapter's LE scanner, which can be missing even while the adapter
                // reports on; in that case the method returns without setting isRunning.
                LogUtil.d(TAG, "startScan() skip. (bluetoothLeScanner is null) bluetoothAdapter:$bluetoothAdapter")
                return
            }
            LogUtil.i(TAG, "startScan() PendingIntent")
            // PendingIntentを使用
            scanMode = SdkConfigDao.getInstance().getSdkConfig().bleScanMode
            // The mode read from SDK config is stored first so a later restartScanIfNeeds can
            // detect a change. If startScan throws a NullPointerException, isRunning stays false
            // and lastScanStartTime is not written.
            try {
                bluetoothAdapter.bluetoothLeScanner.startScan(
                    createScanFilters(),
                    createScanSettings(scanMode),
                    getBleScanPendingIntent()
                )
                // The start time is written to the user status only after registration succeeds.
                isRunning = true
                // ユーザーステータスに現在時刻を記録
                UserStatusDao.getInstance().setUserStatus(lastScanStartTime = System.currentTimeMillis())
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else {
            // Android 7以下の場合はService化した起動を使用
            LogUtil.i(TAG, "startScan() Service")
            // Below API 26 isRunning is set before the service is started, because startService
            // returns before the service has done anything.
            isRunning = true
            // サービス経由で開始処理
            val bleScanService = Intent(context, BleScanService::class.java).apply {
                // The service reads these extras under these exact keys to build its foreground
                // notification; any renamed key would have to change in BleScanService as well.
                putExtra("key.bb.isForeground", isForeground)
                putExtra("key.bb.notification.res.id", foregroundNotificationResId)
                putExtra("key.bb.notification.title", foregroundNotificationTitle)
                putExtra("key.bb.notification.message", foregroundNotificationMessage)
                putExtra("key.bb.notification.group.key", foregroundNotificationGroupKey)
            }
            context.startService(bleScanService)
        }
        LogUtil.d(TAG, "startScan() end")
    }

    /**
     * Overload for callers that hold no notification settings; it fills them from the values
     * stored on BbManager.
     */
    internal fun startScan() {
        startScan(
            isForeground = bbManager.isForeground,
            foregroundNotificationResId = bbManager.foregroundNotificationResId,
            foregroundNotificationTitle = bbManager.foregroundNotificationTitle,
            foregroundNotificationMessage = bbManager.foregroundNotificationMessage,
            foregroundNotificationGroupKey = bbManager.foregroundNotificationGroupKey
        )
    }

    /**
     * Mirror of startScan. On API 26 and up the scan is found again through an equal
     * PendingIntent, so getBleScanPendingIntent has to keep building it with the same target,
     * action and request code.
     */
    internal fun stopScan() {
        LogUtil.d(TAG, "stopScan() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // OSバージョンにより、停止処理を切り分け
        if (!bbManager.isSupportOs()) {
            // On an unsupported OS nothing is stopped and isRunning is left unchanged.
            LogUtil.i(TAG, "stopScan() Not Support OS")
        } else if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // This null check reads the adapter held from before; the adapter is fetched again
            // just below.
            if (bluetoothAdapter.bluetoothLeScanner == null) {
                LogUtil.d(TAG, "stopScan() skip. (bluetoothLeScanner is null) bluetoothAdapter:$bluetoothAdapter")
                return
            }
            LogUtil.i(TAG, "stopScan() PendingIntent")
            // PendingIntentを使用
            bluetoothAdapter = initializeBluetoothAdapter()
            // isRunning is cleared only after stopScan returns normally, so a disabled adapter or
            // a NullPointerException leaves the manager marked as running.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                try {
                    bluetoothAdapter.bluetoothLeScanner.stopScan(getBleScanPendingIntent())
                    isRunning = false
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        } else {
            // Android 7以下の場合
            LogUtil.i(TAG, "stopScan() Service")
            isRunning = false
            // サービスを停止
            val bleScanService = Intent(context, BleScanService::class.java)
            // Stops the same BleScanService that startScan started below API 26.
            context.stopService(bleScanService)
        }
        LogUtil.d(TAG, "stopScan() end")
    }

    /**
     * Restarts only on API 26 and up, and only when the configured bleScanMode differs from the
     * one in use. Example: a scan started with mode 0 and a config that now says 2 causes a stop
     * and then a start.
     */
    internal fun restartScanIfNeeds(
        isForeground: Boolean? = false,
        foregroundNotificationResId: Int? = null,
        foregroundNotificationTitle: String? = null,
        foregroundNotificationMessage: String? = null,
        foregroundNotificationGroupKey: String? = null,
    ) {
        LogUtil.d(TAG, "restartScanIfNeeds() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // 再起動が必要かチェック
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
            val scanMode = sdkConfig.bleScanMode
            // The field starts at 0, so when no scan has ever started and the config says 0, no
            // start happens here.
            if (scanMode != this.scanMode) {
                // stopScan has to come first: startScan returns early while isRunning is true, so
                // starting without stopping would leave the old mode running.
                stopScan()
                startScan(
                    isForeground = isForeground,
                    foregroundNotificationResId = foregroundNotificationResId,
                    foregroundNotificationTitle = foregroundNotificationTitle,
                    foregroundNotificationMessage = foregroundNotificationMessage,
                    foregroundNotificationGroupKey = foregroundNotificationGroupKey
                )
            }
        }
        LogUtil.d(TAG, "restartScanIfNeeds() end")
    }

    /**
     * Receives the batch delivered for the PendingIntent scan; a report delay of 1000 ms in
     * createScanSettings is what makes results arrive as a list.
     */
    internal fun onBeaconsFound(scanRecords: List<ScanResult>) {
        LogUtil.d(TAG, "onBeaconsFound() start")

        scanRecords.forEach {
            val device = it.device
            val rssi = it.rssi
            // Results without raw advertisement bytes are skipped, because the parsing below needs
            // the byte array.
            val scanRecord = it.scanRecord?.bytes ?: return@forEach
            onBeaconFound(
                device = device,
                rssi = rssi,
                scanRecord = scanRecord,
            )
        }
        LogUtil.d(TAG, "onBeaconsFound() end")
    }

    /**
     * The same beacon is reported again on each scan batch, so this method keeps cached-beacon
     * entries to fire Enter only once for each time a beacon is present. It has three branches:
     * beacons not found in GeoDao go to the wildcard lookup, grouped beacons get Enter
     * notifications and logs, and beacons without groups are logged as excluded.
     */
    internal fun onBeaconFound(
        device: BluetoothDevice,
        rssi: Int,
        scanRecord: ByteArray,
    ) {
        LogUtil.d(TAG, "onBeaconFound() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val userStatus = UserStatusDao.getInstance().getUserStatus()

        // Without a recorded agreement timestamp, and unless the config waives agreement,
        // sightings are dropped completely: nothing is cached, logged or looked up.
        if (bbSettings.agreementTimeStamp <= 0 && !sdkConfig.isAgreementNotRequired) {
            LogUtil.i(TAG, "onBeaconFound() not agreed")
            LogUtil.d(TAG, "onBeaconFound() end")
            return
        }

        // isiBeaconFormat also guarantees at least 30 bytes, which makes the index 29 read below
        // safe.
        if (!isiBeaconFormat(scanRecord)) {
            LogUtil.d(TAG, "onBeaconFound() not iBeacon format")
            LogUtil.d(TAG, "onBeaconFound() end")
            return
        }

        // The fallback keeps the address key non-empty for the lookups and cache keys that follow.
        val deviceAddress = if (device.address.isNotEmpty()) {
            device.address
        } else {
            Define.UNKNOWN_BDADDRESS
        }

        val uuid = LibraryUtil.getUuid(scanRecord)
        val major = LibraryUtil.getMajor(scanRecord)
        val minor = LibraryUtil.getMinor(scanRecord)
        // Kotlin bytes are signed, so a value byte above 127 reads as negative; for example 0xC5
        // gives -59. This signed value feeds the distance and proximity calculations.
        val power = scanRecord[29].toInt()
        LogUtil.d(TAG, "beacon->$uuid $major $minor RSSI:$rssi power:$power name:${device.name} address:${deviceAddress}")

        // Despite its name, this holds epoch milliseconds; the log calls divide it by 1000 to get
        // seconds.
        val currentTimeSeconds = System.currentTimeMillis()
        val distance = LibraryUtil.getProximityDistanceMeter(rssi, power).toFloat()
        // Treats location_time as milliseconds. For example, now = 1 000 000 and location_time =
        // 940 000 give 60, which is stored as timelag.
        val elapsedSeconds = (currentTimeSeconds - userStatus.location_time) / 1000
        val geoDao = GeoDao.getInstance()

        // The last known position is passed along with the beacon identifiers so the lookup can
        // use it.
        val beaconInfo: LocalTargetBeaconInfo? = geoDao.findBeacon(
            uuid = uuid,
            major = major,
            minor = minor,
            address = deviceAddress,
            lastLat = userStatus.last_lat,
            lastLon = userStatus.last_lon
        )

        // 新規ビーコンの場合
        // utils.realmに登録があるかどうかのみ、チェックする
        if (beaconInfo == null) {
            // ワイルドカードのチェック
            val wildcardBeaconInfo = geoDao.findWildcardBeacon(uuid, major)
            // A beacon that GeoDao does not know is still cached, keyed by uuid, major, minor and
            // address with beaconId 0, so the worker is queued only on the first sighting and
            // later sightings just refresh lastDetected.
            val cacheBeaconDao = CachedBeaconDao.getInstance()
            val cachedBeacon = cacheBeaconDao.getCachedBeacon(
                uuid = uuid,
                major = major,
                minor = minor,
                address = deviceAddress
            )

            if (cachedBeacon == null) {
                // キャッシュ未作成の場合
                // ワイルドカードのビーコン情報取得API呼び出し
                cacheBeaconDao.registerCachedBeacon(
                    beaconId = 0L,
                    uuid = uuid,
                    major = major,
                    minor = minor,
                    address = deviceAddress,
                    rssi = rssi,
                    latitude = userStatus.last_lat,
                    longitude = userStatus.last_lon,
                    altitude = userStatus.last_alt,
                    accuracy = userStatus.last_accuracy,
                    verticalAccuracy = userStatus.last_verticalAccuracy,
                    timelag = elapsedSeconds,
                    detectedDistance = distance
                )

                // The entry is read back just after registering so the worker gets the stored
                // values. When no wildcard entry matches uuid and major, 0 is passed as
                // wildcardBeaconId.
                enqueueGetWildcardBeaconInfo(
                    cachedBeacon = cacheBeaconDao.getCachedBeacon(
                        uuid = uuid, major = major, minor = minor, address = deviceAddress
                    ),
                    rssi = rssi,
                    power = power,
                    wildcardBeaconId = wildcardBeaconInfo?.id ?: 0L
                )
            } else {
                // キャッシュ作成済みの場合
                // 最終検知推移の更新
                cacheBeaconDao.updateCachedBeaconLastDetected(
                    uuid = uuid,
                    major = major,
                    minor = minor,
                    address = deviceAddress
                )
            }
            LogUtil.d(TAG, "onBeaconFound() end")
            return
        }

        // 参照先のビーコン情報にグループが存在していれば Enter イベントを処理
        if (beaconInfo.groups.size > 0) {
            // A beacon outside its configured proximity is ignored completely: no cache entry, no
            // log. It can still fire Enter on a later sighting that matches.
            if (!LibraryUtil.isProximityMatch(beaconInfo.proximity, rssi, power)) {
                LogUtil.d(TAG, "onBeaconFound() end")
                return
            }
            val cacheBeaconDao = CachedBeaconDao.getInstance()
            // An existing cache entry means Enter already fired for this presence, so only the
            // last-detected times are refreshed.
            if (cacheBeaconDao.getCachedBeacon(beaconId = beaconInfo.id) != null) {
                // Cache済みの場合
                GeoDao.getInstance().updateBeaconLastDetected(beaconId = beaconInfo.id)
                cacheBeaconDao.updateCachedBeaconLastDetected(id = beaconInfo.id)
                LogUtil.d(TAG, "onBeaconFound() end")
                return
            }

            // Cache未通過ビーコン処理
            // ユーザーステータスをチェックし statue_normal 以外は無視する
            if (userStatus.user_status != Define.USER_STATUS_NORMAL) {
                // Only users in the normal status can trigger a first Enter; without a cache
                // entry, the next sighting is checked again.
                LogUtil.d(TAG, "ユーザー状態異常のため無視")
                LogUtil.d(TAG, "onBeaconFound() end")
                return
            }

            // Enterイベントを処理
            GeoDao.getInstance().updateBeaconLastDetected(beaconId = beaconInfo.id)
            // Registering the cache entry before notifying is what marks the beacon as present; it
            // stays until onExit deletes it after the exit timeout.
            cacheBeaconDao.registerCachedBeacon(
                beaconId = beaconInfo.id,
                uuid = uuid,
                major = major,
                minor = minor,
                address = deviceAddress,
                rssi = rssi,
                latitude = userStatus.last_lat,
                longitude = userStatus.last_lon,
                altitude = userStatus.last_alt,
                accuracy = userStatus.last_accuracy,
                verticalAccuracy = userStatus.last_verticalAccuracy,
                timelag = elapsedSeconds,
                detectedDistance = distance
            )

            // Both parts already hold on this path: groups is non-empty here and the agreement
            // check at the top passed. So the logged notifiable flag depends only on whether a
            // delegate is set.
            val notifiable = beaconInfo.groups.size > 0 && (bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)

            // Enter通知処理
            if (notifiable) {
                // ユーザーの設定に寄り、ビーコンID及び、RSSIのマスク処理
                val pushBeaconId: Long = if (userStatus.mask_beacon_id == 1) 0L else beaconInfo.id
                // The masking applies only to what the delegate receives; the log below still
                // records the real beacon id and RSSI. Example: with mask_rssi 1 and an RSSI of
                // -70, the delegate gets 0.
                val pushRssi = if (userStatus.mask_rssi == 1) 0 else rssi
                val beaconAttr = createBeaconAttributesHashMap(beaconInfo, userStatus.attribute_params)

                // 1. アプリ内通知
                val contentInfos = notificationManager.extractContentInfosToNotify(beaconInfo, BeaconEvent.ENTER)
                // Popup logs are saved for every content item, but system notifications are
                // registered only when auto-notify is on.
                contentInfos.forEach { contentInfo ->
                    if (bbManager.isAutoNotifyBeaconContent) {
                        notificationManager.registerBeaconContentNotification(beaconInfo.id, contentInfo)
                    }
                    notificationManager.savePopupLog(contentInfo.id)
                }

                // 2. デリゲート通知
                val groups: List<GroupInfo> = beaconInfo.groups.map { LibraryUtil.convertBeaconGroupToGroupInfo(it) }
                // User groups are flattened across all groups, so the same user group can show up
                // once for each group that contains it, before filtering.
                val userGroups: List<UserGroupInfo> = beaconInfo.groups
                    .flatMap { it.userGroups.map { userGroup -> LibraryUtil.convertUserGroupToUserGroupInfo(userGroup) } }

                // 重複排除通知対象のUserGroupとGroup
                val notifyUserGroups = LibraryUtil.filterUnnotifyUserGroupRelation(userGroups, contentInfos)
                // The group filter takes the already-filtered user groups, so the two filter calls
                // have to run in this order.
                val notifyGroups = LibraryUtil.filterUnnotifyGroupRelation(groups, notifyUserGroups, contentInfos)

                bbManager.delegate?.didBeaconFound(
                    beaconId = pushBeaconId,
                    rssi = pushRssi,
                    groups = notifyGroups,
                    userGroups = notifyUserGroups,
                    notifications = contentInfos,
                    attributes = beaconAttr
                )
            }

            // The ENTER log is written whether or not a delegate exists; wildcardBeaconId is 0
            // because this beacon matched directly and not through a wildcard.
            LogDao.getInstance().registerBeaconLog(
                targetBeaconFlag = TargetBeaconFlag.TARGET_BEACON,
                event = BeaconEvent.ENTER,
                detectedTime = currentTimeSeconds / 1000,
                beaconId = beaconInfo.id,
                address = deviceAddress,
                notifiable = notifiable && bbManager.delegate != null,
                latitude = userStatus.last_lat,
                longitude = userStatus.last_lon,
                altitude = userStatus.last_alt,
                accuracy = userStatus.last_accuracy,
                verticalAccuracy = userStatus.last_verticalAccuracy,
                timelag = elapsedSeconds,
                rssi = rssi,
                groups = LibraryUtil.getGroupIdsString(beaconInfo),
                wildcardBeaconId = 0L,
                detectedDistance = distance
            )

            // リアルタイム送信ログがOnの場合、送信処理を実行
            if (!sdkConfig.disableRealtimeSendlogs) {
                // When real-time sending is enabled, log upload is queued right after each record.
                bbManager.enqueueSendLogs()
            }

        } else {
            // 参照先ビーコンにグループ未設定の場合は 除外ビーコンとして処理
            val cacheBeaconDao = CachedBeaconDao.getInstance()
            // A beacon without groups is cached like a target so that its excluded ENTER log is
            // written once for each time it is present, and not for every scan batch.
            if (cacheBeaconDao.getCachedBeacon(beaconId = beaconInfo.id) == null) {
                // キャッシュ未作成ビーコン(初回検知)の場合
                GeoDao.getInstance().updateBeaconLastDetected(beaconId = beaconInfo.id)
                cacheBeaconDao.registerCachedBeacon(
                    beaconId = beaconInfo.id,
                    uuid = uuid,
                    major = major,
                    minor = minor,
                    address = deviceAddress,
                    rssi = rssi, // RSSI
                    latitude = userStatus.last_lat, // 緯度
                    longitude = userStatus.last_lon, // 経度
                    altitude = userStatus.last_alt, // 高度
                    accuracy = userStatus.last_accuracy, // 平面※
                    verticalAccuracy = userStatus.last_verticalAccuracy, // 垂直※
                    timelag = elapsedSeconds, // 経過秒
                    detectedDistance = distance
                )

                LogDao.getInstance().registerExcludedBeaconLog(
                    targetBeaconFlag = TargetBeaconFlag.NOT_TARGET_BEACON,
                    event = BeaconEvent.ENTER,
                    detectedTime = currentTimeSeconds / 1000,
                    uuid = uuid, // UUID
                    major = major, // Major
                    minor = minor, // Minor
                    address = deviceAddress, // BD Address
                    latitude = userStatus.last_lat, // 緯度
                    longitude = userStatus.last_lon, // 経度
                    altitude = userStatus.last_alt, // 高度
                    accuracy = userStatus.last_accuracy, // 水平精度
                    verticalAccuracy = userStatus.last_verticalAccuracy, // 垂直精度
                    timelag = elapsedSeconds, // Timelag
                    rssi = rssi, // RSSI
                    detectedDistance = distance // 検知距離
                )

                // リアルタイム送信ログがOnの場合、送信処理を実行
                if (!sdkConfig.disableRealtimeSendlogs) {
                    bbManager.enqueueSendLogs()
                }
            } else {
                // キャッシュ済みの場合 最終検知推移の更新
                GeoDao.getInstance().updateBeaconLastDetected(beaconId = beaconInfo.id)
                // This refresh goes by uuid, major, minor and address, while the lookup above went
                // by beaconId.
                cacheBeaconDao.updateCachedBeaconLastDetected(
                    uuid = uuid,
                    major = major,
                    minor = minor,
                    address = deviceAddress
                )
            }
        }
        LogUtil.d(TAG, "onBeaconFound() end")
    }

    /**
     * Second half of a wildcard Enter, called from the worker observer after a beacon id comes
     * back. The cache entry already exists from onBeaconFound, so this method only notifies and
     * logs. Location, timelag and detection time come from the cached sighting, not from the
     * current time.
     */
    internal fun onGetWildcardBeaconInfoResponse(
        beaconId: Long,
        cachedBeacon: LocalCachedBeacon,
        rssi: Int,
        power: Int,
        wildcardBeaconId: Long
    ) {
        LogUtil.d(TAG, "onGetWildcardBeaconInfoResponse() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        val beaconInfo = GeoDao.getInstance().getBeacon(beaconId)
        if (beaconInfo != null) {
            // A proximity mismatch or an unknown beaconId leaves the cached entry in place without
            // any target ENTER log.
            if (!LibraryUtil.isProximityMatch(beaconInfo.proximity, rssi, power)) {
                LogUtil.d(TAG, "onGetWildcardBeaconInfoResponse() end")
                return
            }

            val userStatus = UserStatusDao.getInstance().getUserStatus()
            val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
            val bbSettings = BbSettingsDao.getInstance().getBbSettings()
            // Unlike the direct path, nothing earlier guarantees groups or agreement here, so this
            // flag can be false. A beacon without groups is still logged as a target, with
            // notifiable false.
            val notifiable = beaconInfo.groups.size > 0 && (bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)

            // Enter通知処理
            if (notifiable) {
                // ユーザーの設定に寄り、ビーコンID及び、RSSIのマスク処理
                val pushBeaconId: Long = if (userStatus.mask_beacon_id == 1) 0L else beaconInfo.id
                val pushRssi = if (userStatus.mask_rssi == 1) 0 else rssi
                val beaconAttr = createBeaconAttributesHashMap(beaconInfo, userStatus.attribute_params)

                // 1. アプリ内通知
                val contentInfos = notificationManager.extractContentInfosToNotify(beaconInfo, BeaconEvent.ENTER)
                contentInfos.forEach { contentInfo ->
                    if (bbManager.isAutoNotifyBeaconContent) {
                        notificationManager.registerBeaconContentNotification(beaconInfo.id, contentInfo)
                    }
                    notificationManager.savePopupLog(contentInfo.id)
                }

                // 2. デリゲート通知
                val groups: List<GroupInfo> = beaconInfo.groups.map { LibraryUtil.convertBeaconGroupToGroupInfo(it) }
                val userGroups: List<UserGroupInfo> = beaconInfo.groups
                    .flatMap { it.userGroups.map { userGroup -> LibraryUtil.convertUserGroupToUserGroupInfo(userGroup) } }

                // 重複排除通知対象のUserGroupとGroup
                val notifyUserGroups = LibraryUtil.filterUnnotifyUserGroupRelation(userGroups, contentInfos)
                val notifyGroups = LibraryUtil.filterUnnotifyGroupRelation(groups, notifyUserGroups, contentInfos)

                bbManager.delegate?.didBeaconFound(
                    beaconId = pushBeaconId,
                    rssi = pushRssi,
                    groups = notifyGroups,
                    userGroups = notifyUserGroups,
                    notifications = contentInfos,
                    attributes = beaconAttr
                )
            }

            // Distance is computed again from the RSSI and power captured at the first sighting.
            val distance = LibraryUtil.getProximityDistanceMeter(rssi, power).toFloat()
            LogDao.getInstance().registerBeaconLog(
                targetBeaconFlag = TargetBeaconFlag.TARGET_BEACON,
                event = BeaconEvent.ENTER,
                detectedTime = (cachedBeacon.lastDetected ?: System.currentTimeMillis()) / 1000,
                beaconId = beaconInfo.id,
                address = beaconInfo.address,
                notifiable = notifiable && bbManager.delegate != null,
                latitude = cachedBeacon.latitude,
                longitude = cachedBeacon.longitude,
                altitude = cachedBeacon.altitude,
                accuracy = cachedBeacon.accuracy,
                verticalAccuracy = cachedBeacon.verticalAccuracy,
                timelag = cachedBeacon.timelag,
                rssi = rssi,
                groups = LibraryUtil.getGroupIdsString(beaconInfo),
                wildcardBeaconId = wildcardBeaconId,
                detectedDistance = distance
            )

            // リアルタイム送信ログがOnの場合、送信処理を実行
            if (!sdkConfig.disableRealtimeSendlogs) {
                bbManager.enqueueSendLogs()
            }
        }
        LogUtil.d(TAG, "onGetWildcardBeaconInfoResponse() end")
    }

    /**
     * Takes the ids of cache entries whose beacons are treated as gone. An id with no cache entry
     * is skipped, so a repeated call is harmless. Every handled entry is deleted at the end, which
     * lets the next sighting fire Enter again.
     */
    internal fun onExit(beaconIds: List<Long>) {
        LogUtil.d(TAG, "onExit() start")

        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val userStatus = UserStatusDao.getInstance().getUserStatus()

        // Exit用の位置情報取得設定による動作
        var c_lat = 0.0
        var c_lon = 0.0
        var c_alt = 0.0
        var c_acc = 0f
        var c_vrt = 0f
        var c_tim = 0L
        // With location disabled for exit logs, all six fields stay zero, timelag included.
        if (!sdkConfig.disableLocationOnExitLog) {
            // userStatusから値を取得
            c_lat = userStatus.last_lat
            c_lon = userStatus.last_lon
            c_alt = userStatus.last_alt
            c_acc = userStatus.last_accuracy
            c_vrt = userStatus.last_verticalAccuracy
            // Same millisecond-to-second step as for Enter: 90 000 ms since the last fix gives a
            // timelag of 90.
            c_tim = (System.currentTimeMillis() - userStatus.location_time) / 1000
        }

        beaconIds.forEach { beaconId ->
            val beaconInfo = GeoDao.getInstance().getBeacon(beaconId)
            val cachedBeacon = CachedBeaconDao.getInstance().getCachedBeacon(beaconId)
            // A beacon still in GeoDao with groups gets a target EXIT; one that was deleted from
            // GeoDao or has no groups gets an excluded EXIT made from the cache entry's own
            // fields.
            if (cachedBeacon != null) {
                LogUtil.d(TAG, "ログ記録(EXIT) id:${beaconInfo?.id}")
                if (beaconInfo != null && beaconInfo.groups.size > 0) {
                    val notifiable = beaconInfo.groups.size > 0 &&
                            (bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)

                    // Exit通知処理
                    if (notifiable) {
                        // ユーザーの設定に寄り、ビーコンIDのマスク処理
                        val pushBeaconId: Long = if (userStatus.mask_beacon_id == 1) 0L else beaconId

                        // 1. アプリ内通知
                        val contentInfos = notificationManager.extractContentInfosToNotify(beaconInfo, BeaconEvent.EXIT)
                        contentInfos.forEach { contentInfo ->
                            if (bbManager.isAutoNotifyBeaconContent) {
                                notificationManager.registerBeaconContentNotification(beaconInfo.id, contentInfo)
                            }
                            notificationManager.savePopupLog(contentInfo.id)
                        }

                        // 2. デリゲート通知
                        val groups: List<GroupInfo> = beaconInfo.groups.map { LibraryUtil.convertBeaconGroupToGroupInfo(it) }
                        val userGroups: List<UserGroupInfo> = beaconInfo.groups
                            .flatMap { it.userGroups.map { userGroup -> LibraryUtil.convertUserGroupToUserGroupInfo(userGroup) } }

                        // 重複排除通知対象のUserGroupとGroup
                        val notifyUserGroups = LibraryUtil.filterUnnotifyUserGroupRelation(userGroups, contentInfos)
                        val notifyGroups = LibraryUtil.filterUnnotifyGroupRelation(groups, notifyUserGroups, contentInfos)

                        bbManager.delegate?.didBeaconExit(
                            beaconId = pushBeaconId,
                            groups = notifyGroups,
                            userGroups = notifyUserGroups,
                            notificationContents = contentInfos
                        )
                    }

                    // Exit logs carry RSSI 0 and distance 0 because no signal is measured at exit
                    // time.
                    LogDao.getInstance().registerBeaconLog(
                        targetBeaconFlag = TargetBeaconFlag.TARGET_BEACON,
                        event = BeaconEvent.EXIT,
                        detectedTime = System.currentTimeMillis() / 1000,
                        beaconId = beaconId,
                        address = cachedBeacon.address ?: "",
                        notifiable = notifiable && bbManager.delegate != null,
                        latitude = c_lat,
                        longitude = c_lon,
                        altitude = c_alt,
                        accuracy = c_acc, // 平面
                        verticalAccuracy = c_vrt, // 垂直
                        timelag = c_tim, // 経過秒
                        rssi = 0,
                        groups = LibraryUtil.getGroupIdsString(beaconInfo),
                        wildcardBeaconId = 0,
                        detectedDistance = 0f
                    )
                } else {
                    LogDao.getInstance().registerExcludedBeaconLog(
                        targetBeaconFlag = TargetBeaconFlag.NOT_TARGET_BEACON,
                        event = BeaconEvent.EXIT,
                        detectedTime = System.currentTimeMillis() / 1000,
                        uuid = cachedBeacon.uuid ?: "",
                        major = cachedBeacon.major ?: 0,
                        minor = cachedBeacon.minor ?: 0,
                        address = cachedBeacon.address ?: "",
                        latitude = c_lat,
                        longitude = c_lon,
                        altitude = c_alt,
                        accuracy = c_acc, // 平面
                        verticalAccuracy = c_vrt, // 垂直
                        timelag = c_tim, // 経過秒
                        rssi = 0,
                        detectedDistance = 0f
                    )
                }
                // Deleting after logging clears the presence marker; after that, the next sighting
                // runs the Enter branch in onBeaconFound again.
                CachedBeaconDao.getInstance().deleteCachedBeacon(beaconId)
            }
        }
        LogUtil.d(TAG, "onExit() end")
    }

    /**
     * A null mode keeps the builder's default scan mode. On API 26 and up, results are batched
     * every 1000 ms, which is why they arrive through onBeaconsFound as a list.
     */
    internal fun createScanSettings(mode: Int? = null): ScanSettings {
        val builder = ScanSettings.Builder()
        // 設定に応じて処理を変更
        if (mode != null) {
            builder.setScanMode(mode)
        }

        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            // 1.0 sec
            builder.setReportDelay(1000)
        }

        return builder.build()
    }

    /**
     * Builds one manufacturer-data filter for the given company id. Only the first two mask bytes
     * are nonzero, so the remaining 21 data bytes are never compared and the zeros in the pattern
     * have no effect.
     */
    internal fun createScanFilters(): List<ScanFilter> {
        // iBeaconのみを対象にする
        val manufacturerData = byteArrayOf(
            0x02, 0x15,
            0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
            0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
            0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
            0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
            0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte()
        )
        return listOf(
            ScanFilter.Builder()
                .setManufacturerData(
                    0x004C,
                    manufacturerData,
                    // 先頭2バイトのみ一致を確認するマスク
                    byteArrayOf(
                        0x01, 0x01,
                        0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
                        0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
                        0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
                        0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(),
                        0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte(), 0b0.toByte()
                    )
                )
                .build()
        )
    }

    /**
     * Called again before each start and stop, because the adapter state can change while the
     * singleton lives.
     */
    internal fun initializeBluetoothAdapter(): BluetoothAdapter {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        return bluetoothManager.adapter
    }

    /**
     * Request code 0 and a fixed action make every call return an equal PendingIntent; stopScan
     * depends on this to find the scan that startScan registered.
     */
    private fun getBleScanPendingIntent(): PendingIntent {
        val intent = Intent(context, BleScanBroadcastReceiver::class.java).apply {
            action = "jp.valnerio.receiver.BleScanBroadcastReceiver.action.PROCESS_UPDATES"
        }
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Checks the minimum length, then four fixed bytes at offsets 5 to 8. The last two match the
     * first two bytes of the scan-filter pattern.
     */
    private fun isiBeaconFormat(scanRecord: ByteArray): Boolean {
        return scanRecord.size >= 30 &&
                scanRecord[5] == 0x4c.toByte() &&
                scanRecord[6] == 0x00.toByte() &&
                scanRecord[7] == 0x02.toByte() &&
                scanRecord[8] == 0x15.toByte()
    }

    /**
     * Runs at most once every 30 seconds. Example: after a run at time T, a call at T+20 s returns
     * and one at T+31 s runs. Cache entries older than ATBMS_BEACON_EXIT_TIME are passed to
     * onExit.
     */
    internal fun deleteBeaconCacheIfNeeds() {
        LogUtil.d(TAG, "deleteBeaconCacheIfNeeds() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        if (System.currentTimeMillis() - lastBeaconExitCheckTimeMillies < EXIT_CHECK_INTERVAL) {
            LogUtil.d(TAG, "deleteBeaconCacheIfNeeds() end")
            return
        }
        lastBeaconExitCheckTimeMillies = System.currentTimeMillis()

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE)
        val ids: ArrayList<Long> = arrayListOf()
        CachedBeaconDao.getInstance().getAllCachedBeacon().forEach { cacheBeaconInfo ->
            val limitTime = (System.currentTimeMillis() - (cacheBeaconInfo.lastDetected ?: 0L))
            if (limitTime > Define.ATBMS_BEACON_EXIT_TIME) {
                LogUtil.d(
                        TAG,
                        "EXIT id:${cacheBeaconInfo.beaconId}(uuid: ${cacheBeaconInfo.uuid}) ${limitTime / 1000}秒経過 (最終検出：${sdf.format(cacheBeaconInfo.lastDetected)})"
                )
                // Wildcard-pending entries were registered with beaconId 0, so their id goes to
                // onExit as 0.
                ids.add(cacheBeaconInfo.beaconId)
            }
        }

        onExit(beaconIds = ids)

        LogUtil.d(TAG, "deleteBeaconCacheIfNeeds() end")
    }

    /**
     * Uses the same 30-second throttle as the exit check. It removes beacons that were added
     * through wildcard detection once their last detection is older than
     * ATBMS_DELETE_WILDCARD_DETECTED_BEACON_TIME.
     */
    internal fun deleteWildcardDetectedBeaconInfoIfNeeds() {
        LogUtil.d(TAG, "deleteWildcardDetectedBeaconInfoIfNeeds() start")

        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        if (System.currentTimeMillis() - lastDeleteWildcardDetectedBeaconTimeMillies < DELETE_WILDCARD_DETECTED_BEACON_INTERVAL) {
            LogUtil.d(TAG, "deleteWildcardDetectedBeaconInfoIfNeeds() end")
            return
        }
        lastDeleteWildcardDetectedBeaconTimeMillies = System.currentTimeMillis()

        // ワイルドカード検出ビーコン情報を抽出して処理
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPANESE)
        val result = GeoDao.getInstance().findWildcardDetectedBeacon()
        for (beaconInfo in result) {
            if (beaconInfo.lastDetected != null) {
                LogUtil.d(
                        TAG,
                        "beacon_id: ${beaconInfo.id}  最終検出：${sdf.format(beaconInfo.lastDetected)}" +
                                " wildCardId:${beaconInfo.wildCardId} ${beaconInfo.uuid} ${beaconInfo.major}/${beaconInfo.minor}"
                )
                // lastDetected is a Date here, so its time field is compared in milliseconds.
                val limitTime = System.currentTimeMillis() - beaconInfo.lastDetected!!.time

                // 削除時間が経過しているビーコンかつ、CachedBeacon情報が未生成の場合にビーコン情報を削除
                if (limitTime > Define.ATBMS_DELETE_WILDCARD_DETECTED_BEACON_TIME &&
                        CachedBeaconDao.getInstance().getCachedBeacon(beaconId = beaconInfo.id) == null
                ) {
                    LogUtil.d(
                            TAG,
                            "ワイルドカード検出ビーコン削除 id:${beaconInfo.id} ${limitTime / 1000}秒経過 (最終検出：${sdf.format(beaconInfo.lastDetected)})"
                    )
                    GeoDao.getInstance().deleteBeacon(beaconInfo.id)
                }
            } else {
                // Beacons without a detection time are never deleted by this method; they are only
                // logged.
                LogUtil.d(
                        TAG,
                        "beacon_id: ${beaconInfo.id}  lastDetected=null" +
                                "  wildCardId:${beaconInfo.wildCardId} ${beaconInfo.uuid} ${beaconInfo.major}/${beaconInfo.minor}"
                )
            }
        }

        LogUtil.d(TAG, "deleteWildcardDetectedBeaconInfoIfNeeds() end")
    }

    /**
     * Builds the attribute map sent to the delegate from the user's comma-separated attribute
     * list. latitude, longitude and altitude come from the beacon fields; every other key is read
     * from attributesJson or set to "". Example: "latitude,name,zzz" with JSON {"name":"x"} gives
     * latitude as text, name=x and zzz empty.
     */
    private fun createBeaconAttributesHashMap(
        beaconInfo: LocalTargetBeaconInfo,
        attributesParams: String
    ): HashMap<String, String> {
        LogUtil.d(TAG, "createBeaconAttributesHashMap() start")

        val resultMap = hashMapOf<String, String>()
        // The list is not trimmed, so "latitude, name" produces the key " name", which no JSON key
        // matches.
        val attributesArray = attributesParams.split(",")
        LogUtil.d(
                TAG,
                "getBeaconAttributes attributeParams:$attributesParams attributesJson:${beaconInfo.attributesJson}"
        )

        // If attributesJson fails to parse, the exception is caught before the loop runs and an
        // empty map is returned.
        try {
            // beaconInfo.attributesJsonをJSONObject型にdecodeする
            //  {"zzz":"aaaaaaaaaaaaaa","address":"1234567890111","name":"2222222222222222"}
            val attributesMap = if (beaconInfo.attributesJson?.isNotEmpty() == true) {
                JSONObject(beaconInfo.attributesJson)
            } else {
                null
            }

            for (attribute in attributesArray) {
                when (attribute) {
                    "latitude" -> {
                        resultMap["latitude"] = "${beaconInfo.latitude}"
                        LogUtil.d(TAG, "  put latitude:${resultMap["latitude"]}")
                    }
                    "longitude" -> {
                        resultMap["longitude"] = "${beaconInfo.longitude}"
                        LogUtil.d(TAG, "  put longitude:${resultMap["longitude"]}")
                    }
                    "altitude" -> {
                        resultMap["altitude"] = "${beaconInfo.altitude}"
                        LogUtil.d(TAG, "  put altitude:${resultMap["altitude"]}")
                    }
                    else -> {
                        resultMap[attribute] = if (attributesMap != null && attributesMap.has(attribute)) {
                            attributesMap.getString(attribute)
                        } else {
                            ""
                        }
                        LogUtil.d(TAG, "  put $attribute:${resultMap[attribute]}")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.d(TAG, "createBeaconAttributesHashMap() end")
        return resultMap
    }

    /**
     * Queues WildcardBeaconWorker with the cached sighting and watches its result on the main
     * thread. Success with an id above 0 continues in onGetWildcardBeaconInfoResponse; otherwise
     * an excluded ENTER is logged.
     */
    private fun enqueueGetWildcardBeaconInfo(
        cachedBeacon: LocalCachedBeacon?,
        rssi: Int,
        power: Int,
        wildcardBeaconId: Long
    ) {
        LogUtil.d(TAG, "enqueueGetWildcardBeaconInfo() start")

        // The entry is read back right after registering it, so null means the write could not be
        // read back; in that case no work is queued.
        if (cachedBeacon == null) {
            LogUtil.d(TAG, "enqueueGetWildcardBeaconInfo() cachedBeacon is null.")
            LogUtil.d(TAG, "enqueueGetWildcardBeaconInfo() end")
            return
        }

        val workManager = WorkManager.getInstance()
        val beaconInfoWorker = OneTimeWorkRequest.Builder(WildcardBeaconWorker::class.java)
                .addTag(Define.WORKER_TAG)

        // ワーカーに入力データを渡す
        val inputKeyValues = mapOf(
                WildcardBeaconInputKeys.UUID.key to cachedBeacon.uuid,
                WildcardBeaconInputKeys.MAJOR.key to cachedBeacon.major,
                WildcardBeaconInputKeys.MINOR.key to cachedBeacon.minor,
                WildcardBeaconInputKeys.RSSI.key to cachedBeacon.rssi,
                WildcardBeaconInputKeys.LATITUDE.key to cachedBeacon.latitude,
                WildcardBeaconInputKeys.LONGITUDE.key to cachedBeacon.longitude,
                WildcardBeaconInputKeys.ALTITUDE.key to cachedBeacon.altitude,
                WildcardBeaconInputKeys.ADDRESS.key to cachedBeacon.address,
                WildcardBeaconInputKeys.ACCURACY_HORIZONTAL.key to cachedBeacon.accuracy,
                WildcardBeaconInputKeys.ACCURACY_ALTITUDE.key to cachedBeacon.verticalAccuracy.toDouble(),
                WildcardBeaconInputKeys.TIMELAG.key to cachedBeacon.timelag,
                WildcardBeaconInputKeys.DETECTED_DISTANCE.key to cachedBeacon.detectedDistance
        )
        // Data.Builder.put chooses the stored type from the runtime value, so each cached field
        // keeps its own type. verticalAccuracy is widened to Double before this.
        val data = inputKeyValues.toList().fold(Data.Builder()) { builder, pair ->
            builder.put(pair.first, pair.second)
        }.build()
        val worker = beaconInfoWorker
                .setInputData(data)
                .build()

        // All lookups share one unique work name with APPEND, so they queue and run one after
        // another.
        workManager.enqueueUniqueWork(
                "jp.valnerio.worker.api.apikey.WildcardBeaconWorker",
                ExistingWorkPolicy.APPEND,
                worker
        )

        // observeForever has to be called on the main thread, so the observer is registered
        // through a main-looper Handler. It outlives any lifecycle and has to remove itself.
        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(worker.id)
            liveData.observeForever(object : Observer<WorkInfo> { override fun onChanged(it: WorkInfo) {
                LogUtil.d(TAG, "enqueueGetWildcardBeaconInfo() WildcardBeaconWorker state -> ${it.state}")
                if (it.state == WorkInfo.State.SUCCEEDED) {
                    // ビーコン情報を取得成功した場合のみ
                    val beaconId = it.outputData.getLong(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key, -1)
                    if (beaconId <= 0) {
                        // 未登録ビーコンの場合は何もしない(ログにのみ記録)
                        LogUtil.i(TAG, "不明ビーコンとしてEnterログ記録 ${cachedBeacon.uuid} ${cachedBeacon.major}/${cachedBeacon.minor} ${cachedBeacon.address}")
                        LogDao.getInstance().registerExcludedBeaconLog(
                                targetBeaconFlag = TargetBeaconFlag.NOT_TARGET_BEACON,
                                event = BeaconEvent.ENTER,
                                detectedTime = (cachedBeacon.lastDetected ?: System.currentTimeMillis()) / 1000,
                                uuid = cachedBeacon.uuid ?: "", // UUID
                                major = cachedBeacon.major ?: 0, // Major
                                minor = cachedBeacon.minor ?: 0, // Minor
                                address = cachedBeacon.address ?: "", // BD Address
                                latitude = cachedBeacon.latitude ?: 0.0, // 緯度
                                longitude = cachedBeacon.longitude ?: 0.0, // 経度
                                altitude = cachedBeacon.altitude ?: 0.0, // 高度
                                accuracy = cachedBeacon.accuracy, // 水平精度
                                verticalAccuracy = cachedBeacon.verticalAccuracy, // 垂直精度
                                timelag = cachedBeacon.timelag, // Timelag
                                rssi = rssi, // RSSI
                                detectedDistance = LibraryUtil.getProximityDistanceMeter(rssi, power).toFloat() // 検知距離
                        )
                    } else {
                        // 既存ビーコン情報の場合は、ビーコン情報を取得して通知処理を実施
                        onGetWildcardBeaconInfoResponse(
                                beaconId = beaconId,
                                cachedBeacon = cachedBeacon,
                                rssi = rssi,
                                power = power,
                                wildcardBeaconId = wildcardBeaconId
                        )
                    }
                }
                // The observer removes itself on every finished state (succeeded, failed or
                // cancelled), so one observer never outlives one worker run.
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueGetWildcardBeaconInfo() end")
    }
}
