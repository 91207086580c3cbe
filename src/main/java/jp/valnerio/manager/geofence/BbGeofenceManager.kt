/*
 * Keeps stored geofences monitored through the Play services GeofencingClient and turns enter and
 * exit transitions into stored status changes, delegate callbacks, content notifications and
 * queued logs. startScan replaces every registration with one built from GeoDao's current list,
 * and stopScan removes them; both use the same broadcast PendingIntent. onEnter and onExit take
 * the geofence id as a string, whether it comes from a transition or from
 * updateGeofenceStatusIfNeed. updateGeofenceStatusIfNeed decides inside or outside from a location
 * fix and only fires an event after a wait. That wait is tracked through the firstEnterTime and
 * firstExitTime values GeoDao stores per geofence, and every entry point stops first if Realm is
 * unavailable.
 */
package jp.valnerio.manager.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices

import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.GeoDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.local.LocalGeofenceInfo
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.LocationPermission
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.receiver.GeofencingBroadcastReceiver
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil

/**
 * Single shared instance obtained through getInstance; the constructor is private so that the
 * companion is the only way to create it.
 */
class BbGeofenceManager private constructor(private val context: Context) {
    private val bbManager = BbManager.getInstance(context)
    private val notificationManager = BbNotificationManager.getInstance(context)
    /**
     * Built once while the instance is constructed; this works because the context constructor
     * property is assigned before property initializers run.
     */
    private val geofencingClient = initializeGeofencingClient()

    /**
     * Becomes true only after startScan passes all three checks, even if the list is empty or
     * addGeofences later fails. It becomes false only when stopScan gets past its Realm check.
     */
    internal var isRunning = false

    /**
     * ジオフェンスをスキャン開始する.
     */
    internal fun startScan() {
        LogUtil.d(TAG, "startScan() start")

        // Realm準備できていなければ即終了
        if (!RealmManager.getInstance().isAvailable()) {
            // Checked before anything else because every DAO used below reads from Realm.
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE, "Realm is unavailable")
            return
        }

        // 位置情報権限確認 (ACCESS_FINE_LOCATIONあるか)
        if (PermissionUtil.getLocationPermission(context) == LocationPermission.NOT) {
            LogUtil.d(TAG, "パーミッションエラー (ACCESS_FINE_LOCATION)")
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_PERMISSION_DENIED, "Permission denied (ACCESS_FINE_LOCATION)")
            return
        }

        // BbManagerの状態を確認
        if (!bbManager.isEnableScan) {
            // Returns without notifying the app and without touching isRunning or the existing
            // registrations.
            LogUtil.d(TAG, "startScan() bbManager.isEnableScan is false.")
            return
        }

        // ここまで来たらスキャンして構わない状態
        isRunning = true

        //全ジオフェンスを削除してから登録する
        geofencingClient.removeGeofences(getGeofencingPendingIntent())

        // 新しいジオフェンスを追加
        val monitoringGeofenceList = getMonitoringGeofenceList()

        // The removal above is asynchronous and is not awaited before the add. With an empty list,
        // old fences are still removed, nothing is added and the user status time is not written.
        if (monitoringGeofenceList.isNotEmpty()) {
            // ジオフェンスを登録
            val task = geofencingClient.addGeofences(
                    createGeofencingRequest(monitoringGeofenceList),
                    getGeofencingPendingIntent()
            )
            // Both listeners only log; a failure leaves isRunning true and the stored timestamp
            // already written.
            task.addOnSuccessListener {
                LogUtil.d(TAG, "startScan() addGeofences success")
                bbManager.sendDebugNotification("addGeofences success")
            }
            task.addOnFailureListener {
                Log.w(TAG, "startScan() addGeofences failed")
                bbManager.sendDebugNotification("addGeofences failed")
            }
            // Runs right after the add is requested, before either listener can fire. It stores
            // the current time in the eighth argument and passes null for the other seven.
            UserStatusDao.getInstance().setUserStatus(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    System.currentTimeMillis()
            )
        } else {
            LogUtil.d(TAG, "startScan() Geofence List is empty.")
        }
        LogUtil.d(TAG, "startScan() end")
    }

    /**
     * スキャン停止する.
     */
    internal fun stopScan() {
        LogUtil.d(TAG, "stopScan() start")

        // Realm準備できていなければ即終了
        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE, "Realm is unavailable")
            return
        }

        // 登録済みのジオフェンスを削除
        geofencingClient.removeGeofences(getGeofencingPendingIntent())
        // Fences are removed before isRunning is cleared; if Realm is unavailable, neither
        // happens.
        bbManager.sendDebugNotification("stopGeofence")

        isRunning = false
        LogUtil.d(TAG, "stopScan() end")
    }


    /**
     * 領域に入った時に呼び出される
     * Enter通知されたことを保存し通知する
     */
    internal fun onEnter(requestId: String) {
        // Handles one enter transition at most once: after the notified check passes, it updates
        // status, optionally calls back the delegate, and registers a log whether or not it
        // notified.
        LogUtil.d(TAG, "onEnter() start")

        // Realm準備できていなければ即終了
        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE, "Realm is unavailable")
            return
        }

        // Throws NumberFormatException for a non-numeric id; ids registered by createGeofence are
        // Long values turned into strings, so they parse back.
        val id = requestId.toLong()
        val userStatus = UserStatusDao.getInstance().getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        // All three settings are read before the notified check, so they are fetched even when the
        // event is skipped.
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        // 通知済みでなければ通知
        if (!GeoDao.getInstance().isNotifiedGeofenceEvent(id, BeaconEvent.ENTER)) {
            val now = System.currentTimeMillis()
            // Age of the last stored location in whole seconds; a difference of 30 000 ms gives
            // 30.
            val locationAge = (now - userStatus.location_time) / 1000
            // 実データ更新
            GeoDao.getInstance().updateGeofenceStatus(id, true, false)
            // Read after the update so the record reflects it. If the geofence is missing, the
            // method returns with the status already updated and no log registered.
            val geofenceInfo = GeoDao.getInstance().getGeofence(id)
            if (geofenceInfo == null) {
                LogUtil.d(TAG, "onEnter() Not Found GeofenceId: $id")
                return
            }
            // Seconds, not milliseconds, unlike now above.
            val responseTime = System.currentTimeMillis() / 1000
            // 通知するか
            val isDoNotify = geofenceInfo.groups.size > 0 && (bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)
            if (isDoNotify) {
                // mask_beacon_idが1の場合はTargetを0にする
                val targetBeaconId = if (userStatus.mask_beacon_id == 1) 0L else geofenceInfo.id
                // Each content item always gets a popup log, but a notification is scheduled only
                // when auto notify is on.
                val contentInfoList = notificationManager.extractContentInfosToNotify(geofenceInfo, BeaconEvent.ENTER)
                // 自動通知
                for (contentInfo in contentInfoList) {
                    if (bbManager.isAutoNotifyBeaconContent) {
                        // ビーコンコンテンツ通知予約
                        notificationManager.registerBeaconContentNotification(geofenceInfo.id, contentInfo)
                    }
                    // ポップアップログ保存
                    notificationManager.savePopupLog(contentInfo.id)
                }

                // 通知内容構築
                val groupInfoList = geofenceInfo.groups.map { LibraryUtil.convertBeaconGroupToGroupInfo(it) }
                // User group relations from every group are flattened and then filtered against
                // the contents.
                val nfUserGroupRelationList = geofenceInfo.groups.flatMap { beaconGroup -> beaconGroup.userGroups.map { LibraryUtil.convertUserGroupToUserGroupInfo(it) } }   // Beaconグループに設定されているすべてのユーザーグループリレーションをFlatten
                    .let {
                        LibraryUtil.filterUnnotifyUserGroupRelation(it, contentInfoList)    // フィルタ（通知しないものを除外）
                    }
                // Group filtering uses the already filtered user group list, so the two steps must
                // run in this order.
                val nfGroupRelationList = LibraryUtil.filterUnnotifyGroupRelation(groupInfoList, nfUserGroupRelationList, contentInfoList) // フィルタ（通知しないものを除外）
                // With no delegate nothing is delivered, and the log's notified flag below becomes
                // 0 for the same reason.
                bbManager.delegate?.didBeaconFound(
                    targetBeaconId,
                    0,
                    nfGroupRelationList,
                    nfUserGroupRelationList,
                    contentInfoList,
                    HashMap()
                )
            }
            // BbログをBbServerにポストする準備
            LogDao.getInstance().registerGeofenceLog(
                TargetBeaconFlag.TARGET_BEACON,
                BeaconEvent.ENTER,
                responseTime,
                id,
                if (isDoNotify && bbManager.delegate != null) 1 else 0,
                userStatus.last_lat,
                userStatus.last_lon,
                userStatus.last_alt,
                userStatus.last_accuracy,
                userStatus.last_verticalAccuracy,
                locationAge,
                LibraryUtil.getGroupIdsString(geofenceInfo)
            )
            // リアルタイム送信が無効でなければ即時キューに登録
            if (!sdkConfig.disableRealtimeSendlogs) {
                // When realtime sending is disabled, the registered log stays stored and is not
                // queued here.
                bbManager.enqueueSendLogs()
            }
        }

        LogUtil.d(TAG, "onEnter() end")
    }

    /**
     * 領域から出た時に呼び出される
     * Exit通知されたことを保存し通知する
     */
    internal fun onExit(requestId: String) {
        // Mirrors onEnter for exits, with status written as (false, true) instead of (true,
        // false).
        LogUtil.d(TAG, "onExit() start")

        // Realm準備できていなければ即終了
        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE, "Realm is unavailable")
            return
        }

        // Same parsing rule as onEnter: a non-numeric id throws.
        val id = requestId.toLong()
        val userStatus = UserStatusDao.getInstance().getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        // 通知済みでなければ通知
        if (!GeoDao.getInstance().isNotifiedGeofenceEvent(id, BeaconEvent.EXIT)) {
            // 実データ更新
            GeoDao.getInstance().updateGeofenceStatus(id, false, true)
            val geofenceInfo = GeoDao.getInstance().getGeofence(id)
            // As in onEnter, a missing record leaves the status update in place and writes no log.
            if (geofenceInfo == null) {
                LogUtil.d(TAG, "onExit() Not Found GeofenceId: $id")
                return
            }
            val responseTime = System.currentTimeMillis() / 1000
            // 通知するか
            val isDoNotify = geofenceInfo.groups.size > 0 && (bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)
            if (isDoNotify) {
                // mask_beacon_idが1の場合はTargetを0にする
                val targetBeaconId = if (userStatus.mask_beacon_id == 1) 0L else geofenceInfo.id

                // 通知内容構築
                val contentInfoList = notificationManager.extractContentInfosToNotify(geofenceInfo, BeaconEvent.EXIT)
                // 自動通知
                for (contentInfo in contentInfoList) {
                    if (bbManager.isAutoNotifyBeaconContent) {
                        // ビーコンコンテンツ通知予約
                        notificationManager.registerBeaconContentNotification(geofenceInfo.id, contentInfo)
                    }
                    // ポップアップログ保存
                    notificationManager.savePopupLog(contentInfo.id)
                }
                // 通知内容構築
                val groupInfoList = geofenceInfo.groups.map { LibraryUtil.convertBeaconGroupToGroupInfo(it) }
                val nfUserGroupRelationList = geofenceInfo.groups.flatMap { beaconGroup -> beaconGroup.userGroups.map { LibraryUtil.convertUserGroupToUserGroupInfo(it) } }   // Beaconグループに設定されているすべてのユーザーグループリレーションをFlatten
                    .let {
                        LibraryUtil.filterUnnotifyUserGroupRelation(it, contentInfoList)    // フィルタ（通知しないものを除外）
                    }
                val nfGroupRelationList = LibraryUtil.filterUnnotifyGroupRelation(groupInfoList, nfUserGroupRelationList, contentInfoList) // フィルタ（通知しないものを除外）
                // The exit callback takes fewer arguments than didBeaconFound: no second numeric
                // value and no map.
                bbManager.delegate?.didBeaconExit(
                    targetBeaconId,
                    nfGroupRelationList,
                    nfUserGroupRelationList,
                    contentInfoList
                )
            }
            // BbログをBbServerにポストする準備
            LogDao.getInstance().registerGeofenceLog(
                TargetBeaconFlag.TARGET_BEACON,
                BeaconEvent.EXIT,
                responseTime,
                id,
                if (isDoNotify && bbManager.delegate != null) 1 else 0,
                if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.last_lat,
                if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.last_lon,
                if (sdkConfig.disableLocationOnExitLog) 0.0 else userStatus.last_alt,
                if (sdkConfig.disableLocationOnExitLog) 0f else userStatus.last_accuracy,
                if (sdkConfig.disableLocationOnExitLog) 0f else userStatus.last_verticalAccuracy,
                if (sdkConfig.disableLocationOnExitLog) 0L else (System.currentTimeMillis() - userStatus.location_time) / 1000,
                LibraryUtil.getGroupIdsString(geofenceInfo)
            )
            // リアルタイム送信が無効でなければ即時キューに登録
            if (!sdkConfig.disableRealtimeSendlogs) {
                // Same queuing rule as onEnter.
                bbManager.enqueueSendLogs()
            }
        }

        LogUtil.d(TAG, "onExit() end")
    }

    /**
     * 現在の位置情報を元にGeofenceのステータスを個別に判断し
     * 必要があれば各ジオフェンスのステータスを更新する.
     *
     * @param lat 緯度
     * @param lng 経度
     * @param acc 誤差
     */
    internal fun updateGeofenceStatusIfNeed(lat: Double, lng: Double, acc: Float) {
        // Debounced inside/outside check for every stored geofence, using a wait time before
        // calling onEnter or onExit.
        LogUtil.d(TAG, "updateGeofenceStatusIfNeed() start")

        // Realm準備できていなければ即終了
        if (!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE, "Realm is unavailable")
            return
        }

        // 精度がものすごく悪い場合は判定しない
        if (acc > Define.BB_GEOFENCE_LOCATION_ACC_THRESHOLD) {
            // A fix that is too inaccurate is ignored completely, so no pending enter or exit wait
            // is started or reset.
            return
        }
        // One timestamp is shared by every geofence in this pass.
        val now = System.currentTimeMillis()
        val geofenceInfoList = getGeofenceInfoList()
        val dao = GeoDao.getInstance()
        for (geofenceInfo in geofenceInfoList) {
            // The decision uses only the fix's coordinates; the accuracy was used solely for the
            // filter above.
            if (isInsideOfRegion(geofenceInfo.latitude, geofenceInfo.longitude, geofenceInfo.radius, lat, lng)) {
                // 領域内
                LogUtil.d(TAG, geofenceInfo.id.toString() + " -> 領域内")
                bbManager.sendDebugNotification(geofenceInfo.id.toString() + " -> 領域内")
                // Each inside fix also clears a pending exit wait below, so one inside reading
                // cancels a started exit.
                if (!geofenceInfo.notifiedEnter) {
                    // 通知済みでない
                    if (geofenceInfo.firstEnterTime == 0L) {
                        // firstEnterが未セットなら現在時刻をセットする
                        dao.updateGeofenceStatus(geofenceInfo.id, null, null, now)
                        bbManager.sendDebugNotification(geofenceInfo.id.toString() + " firstEnter")
                    } else {
                        // Example: with firstEnterTime set 45 000 ms ago, diff is 45 000 and the
                        // debug message shows d:45.
                        val diff = now - geofenceInfo.firstEnterTime
                        // 一定時間経過していたらEnterする
                        if (now - geofenceInfo.firstEnterTime > Define.BB_GEOFENCE_ENTER_TIME) {
                            // The comparison is strict, so a diff exactly equal to
                            // BB_GEOFENCE_ENTER_TIME waits for another fix.
                            LogUtil.d(TAG, "updateGeofenceStatusIfNeed Enter:" + geofenceInfo.name + " (" + geofenceInfo.id + ")")
                            onEnter(geofenceInfo.id.toString())
                            // The wait is reset even if onEnter returned early because Realm was
                            // unavailable or the event was already notified.
                            dao.updateGeofenceStatus(geofenceInfo.id, null, null, 0L)
                        } else {
                            LogUtil.d(TAG, "エリア内だが規定時間経過していないのでまだEnterしない")
                            bbManager.sendDebugNotification(geofenceInfo.id.toString() + " d:" + diff / 1000)
                        }
                    }
                }
                // firstExititを0に戻しておく
                if (geofenceInfo.firstExitTime != 0L) dao.updateGeofenceStatus(geofenceInfo.id, null, null, null, 0L)
            } else {
                // 領域外
                LogUtil.d(TAG, geofenceInfo.id.toString() + " -> 領域外")
                // Each outside fix clears a pending enter wait below, so the wait restarts when
                // the device returns.
                bbManager.sendDebugNotification(geofenceInfo.id.toString() + " -> 領域外")
                // An exit is considered only after an enter was notified and before its exit was
                // notified.
                if (!geofenceInfo.notifiedExit && geofenceInfo.notifiedEnter) {
                    // 通知済みでない で Enterしている
                    if (geofenceInfo.firstExitTime == 0L) {
                        // firstExitが未セットなら現在時刻をセットする
                        dao.updateGeofenceStatus(geofenceInfo.id, null, null, null, now)
                        bbManager.sendDebugNotification(geofenceInfo.id.toString() + " firstExit")
                    } else {
                        val diff = now - geofenceInfo.firstExitTime
                        // 一定時間経過していたらExitする
                        if (diff > Define.BB_GEOFENCE_EXIT_TIME) {
                            // Also strict: the time must exceed BB_GEOFENCE_EXIT_TIME.
                            LogUtil.d(TAG, "updateGeofenceStatusIfNeed Exit:" + geofenceInfo.name + " (" + geofenceInfo.id + ")")
                            onExit(geofenceInfo.id.toString())
                            // Cleared after onExit whatever onExit did.
                            dao.updateGeofenceStatus(geofenceInfo.id, null, null, null, 0L)
                        } else {
                            LogUtil.d(TAG, "エリア外だが規定時間経過していないのでまだExitしない")
                            bbManager.sendDebugNotification(geofenceInfo.id.toString() + " d:" + diff / 1000)
                        }
                    }
                }
                // firstEnterを0に戻しておく
                if (geofenceInfo.firstEnterTime != 0L) dao.updateGeofenceStatus(geofenceInfo.id, null, null, 0L)
            }
        }
        LogUtil.d(TAG, "updateGeofenceStatusIfNeed() start")
    }

    /**
     * ジオフェンスオブジェクト(Geofence)を生成する
     * あくまでも単体のオブジェクトを生成するためにaddGeofencing()などは実行しない
     * @param geofence 生成するジオフェンス情報(LocalGeofenceInfo)
     * @return Geofence
     */
    private fun createGeofence(geofence: LocalGeofenceInfo): Geofence {
        // The request id is the geofence id as a string, which onEnter and onExit parse back with
        // toLong.
        val builder = Geofence.Builder()
        builder.setRequestId(geofence.id.toString()) // ジオフェンスのIDとしてRequestIDを設定
        builder.setCircularRegion(
                geofence.latitude,      // 緯度
                geofence.longitude,     // 経度
                geofence.radius.toFloat() // 半径(m)
        )
        // Registrations last until removed by startScan or stopScan.
        builder.setExpirationDuration(Geofence.NEVER_EXPIRE)    // 永続的にモニタリング
        builder.setTransitionTypes(
                Geofence.GEOFENCE_TRANSITION_DWELL or       // 滞在でのイベントを監視
                        Geofence.GEOFENCE_TRANSITION_ENTER or   // 入場時イベントを監視
                        Geofence.GEOFENCE_TRANSITION_EXIT       // 退場時イベントを監視
        )
        // The API measures this delay in milliseconds, so dwell events follow almost immediately
        // after entry.
        builder.setLoiteringDelay(5) // 滞在でのイベントの検知までの遅延(ms)
        // Zero asks for transition alerts with the shortest delay; the system may still batch
        // them.
        builder.setNotificationResponsiveness(0)

        return builder.build()
    }

    /**
     * GeofencingClientを初期化します
     */
    private fun initializeGeofencingClient(): GeofencingClient {
        // Called once from the field initializer; the same client serves all add and remove calls.
        return LocationServices.getGeofencingClient(context)
    }

    /**
     * ジオフェンスがトリガーされた時にGeofencingBroadcastReceiverへ送られるPendingIntentを返す
     */
    private fun getGeofencingPendingIntent(): PendingIntent {
        // Each call builds the same component, action and request code 0, so the system returns a
        // matching PendingIntent. That is why removeGeofences with a fresh call finds the
        // registered geofences.
        val intent = Intent(context, GeofencingBroadcastReceiver::class.java)
        intent.action = "jp.valnerio.receiver.GeofencingBroadcastReceiver.action.PROCESS_UPDATES"
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createGeofencingRequest(geofences: List<Geofence>): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // Geofences that already contain the device send an enter transition right after they are
        // registered.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        builder.addGeofences(geofences)
        return builder.build()
    }

    /**
     * 与えられた緯度、経度が指定の位置に対して範囲内であるかを判定する.
     * @param regionLat 領域中心緯度
     * @param regionLng 領域中心経度
     * @param regionRadius 領域の半径(m)
     * @param lat 判定する緯度
     * @param lng 判定する経度
     * @return 範囲内ならtrue, そうでないならfalse
     */
    private fun isInsideOfRegion(regionLat: Double, regionLng: Double, regionRadius: Double, lat: Double, lng: Double): Boolean {
        // A distance equal to the radius counts as inside.
        return LibraryUtil.getDistance(regionLat, regionLng, lat, lng) <= regionRadius
    }

    /**
     * すべてのジオフェンス情報をモニタリングリストにして返す.
     * GeofencingClientに登録するために利用する
     */
    private fun getMonitoringGeofenceList(): List<Geofence> {
        // One Geofence per stored row with no filtering, so every stored geofence is registered.
        val monitoringGeofence = ArrayList<Geofence>()
        val geofenceInfoList = GeoDao.getInstance().allGeofence
        for (geofenceInfo in geofenceInfoList) {
            monitoringGeofence.add(createGeofence(geofenceInfo))
        }
        return monitoringGeofence
    }

    /**
     * Same source as getMonitoringGeofenceList, so the local check and the registrations cover the
     * same geofences.
     */
    private fun getGeofenceInfoList(): List<LocalGeofenceInfo> {
        return GeoDao.getInstance().allGeofence
    }

    companion object {
        private const val TAG = "BbGeofenceManager"
        private var instance: BbGeofenceManager? = null

        /**
         * The context from the first call is kept; later calls return the existing instance and
         * ignore their argument.
         */
        fun getInstance(context: Context): BbGeofenceManager {
            return instance ?: synchronized(this) {
                instance ?: BbGeofenceManager(context).also { instance = it }
            }
        }
    }
}
