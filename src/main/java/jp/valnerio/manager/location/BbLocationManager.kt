/*
 * Manages periodic location updates from the fused location provider and handles each position
 * fix. Fixes are delivered to LocationUpdatesBroadcastReceiver through a PendingIntent and come
 * back through onUpdateLocation. That method stores the fix, refreshes the beacon list or geofence
 * status, notifies the delegate, and throttles location log writes. The single instance holds the
 * isRunning flag, the current LocationRequest and the last log time, and start, stop and restart
 * change them. Every non-trivial entry point first checks that Realm is available, and if it is
 * not, it reports an error to the app and does nothing else.
 */
package jp.valnerio.manager.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.enumurate.LocationPermission
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.geofence.BbGeofenceManager
import jp.valnerio.receiver.LocationUpdatesBroadcastReceiver
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
internal class BbLocationManager private constructor(private val context: Context) {

    companion object{

        private var instance: BbLocationManager? = null

        private const val TAG = "BbLocationManager"

        fun getInstance(context: Context): BbLocationManager{
            // The lock is taken only while no instance exists. The context from the first call is
            // kept, and contexts passed in later calls are ignored.
            return instance ?: synchronized(this){
                instance ?: BbLocationManager(context).also{instance = it}
            }
        }

    }

    // 位置情報リクエストの動作状態を示すフラグ
    internal var isRunning = false

    /**
     * Kept only in memory and starts at 0, so the first eligible fix after the instance is created
     * is logged at once, because now minus 0 exceeds any interval.
     */
    private var lastLogRegisterTimeMillis = 0L

    /*
    * 現在地を取得するのに使用
    * */
    private var locationRequest: LocationRequest? = null
    private var fusedLocationClient: FusedLocationProviderClient = initializeFusedLocationClient()
    private val bbManager: BbManager = BbManager.getInstance(context)

    /*
    * 定期的な位置情報の取得を開始
    * isRunningフラグでリクエストの多重化を防ぐ
    * */
    internal fun startRequestLocation() {
        LogUtil.d(TAG,"startRequestLocation() start")

        // isRunning lives only in this instance, so the guard blocks a duplicate request only
        // within the same process.
        if (isRunning){
            LogUtil.d(TAG,"startRequestLocation() already requested.")
            LogUtil.d(TAG,"startRequestLocation() end")
        }
        else{

            //REALMがいかなる理由でも利用できない状況の場合には、エラーを返して何もしない
            if(!RealmManager.getInstance().isAvailable()) {
                bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,"Realm is unavailable")
                return
            }

            //パーミッションが許可されているかどうかの確認
            if(PermissionUtil.getLocationPermission(context)== LocationPermission.NOT){
                LogUtil.d(TAG,"パーミッションエラー (ACCESS_FINE_LOCATION)");
                bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_PERMISSION_DENIED,"Permission denied (ACCESS_FINE_LOCATION)")
                return
            }

            // The flag is set before the request is issued, so a second call that arrives
            // meanwhile is skipped by the guard above.
            isRunning = true
            locationRequest = initializeLocationRequest()
            fusedLocationClient.requestLocationUpdates(locationRequest, getLocationUpdatesPendingIntent())
            UserStatusDao.getInstance().setUserStatus(lastLocationRequestTime = System.currentTimeMillis())
            LogUtil.d(TAG,"startRequestLocation() end")
        }
    }

    /*
    * 定期的な位置情報の取得を終了
    * */
    internal fun stopRequestLocation() {
        LogUtil.d(TAG,"stopRequestLocation() start")

        //REALMがいかなる理由でも利用できない状況の場合には、エラーを返して何もしない
        if(!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,"Realm is unavailable")
            return
        }

        // Removal matches the PendingIntent that was registered. getLocationUpdatesPendingIntent
        // rebuilds an equal one with the same component, action and request code 0.
        fusedLocationClient.removeLocationUpdates(getLocationUpdatesPendingIntent())
        isRunning = false
        UserStatusDao.getInstance().setUserStatus(lastLocationRequestTime = System.currentTimeMillis())

        LogUtil.d(TAG,"stopRequestLocation() end")


    }

    /*
    * 位置情報取得タイミング関連のSDK設定が現在のリクエストと異なる場合に、
    * 位置情報の取得を再開する
    * */
    internal fun restartRequestLocationIfNeeds() {
        LogUtil.d(TAG,"restartRequestLocation() start")

        //REALMがいかなる理由でも利用できない状況の場合には、エラーを返して何もしない
        if(!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,"Realm is unavailable")
            return
        }
        val curLocationRequest = locationRequest

        // locationRequest stays null until the first startRequestLocation call, so calling this
        // before any start does nothing.
        if(curLocationRequest != null) {

            val sdkConfigData = SdkConfigDao.getInstance().getSdkConfig()
            // Any one of the three values differing is enough. For example, an active interval of
            // 60000 and a configured 30000 cause a restart.
            if (curLocationRequest.priority != sdkConfigData.locationPriority
                || curLocationRequest.interval != sdkConfigData.locationIntervalMillis
                || curLocationRequest.fastestInterval != sdkConfigData.locationFastestIntervalMillis){

                // stop runs first and clears isRunning; without it, startRequestLocation would
                // return at its guard and keep the old request.
                stopRequestLocation()
                startRequestLocation()
            }
        }
        LogUtil.d(TAG,"restartRequestLocation() end")
    }


    /*
     * 位置情報が更新されたときに呼び出される。
     * 必要に応じてビーコンリストスキャンを行う
     */
    internal fun onUpdateLocation(location: Location) {
        LogUtil.d(TAG,"onUpdateLocation() start")

        //REALMがいかなる理由でも利用できない状況の場合には、エラーを返して何もしない
        if(!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,"Realm is unavailable")
            return
        }

        val userStatus = UserStatusDao.getInstance().getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()

        //UserStatusに最終位置情報を登録
        UserStatusDao.getInstance().setUserStatus(location = location)

        // 有効な位置情報取得がまだな場合にはビーコンリストの更新を実行、
        // 有効な位置情報を取得済みの場合には前回ビーコンリスト更新からの時間とXX距離移動しているかの判定
        if (userStatus.beacon_update_lat == -1.0 && userStatus.beacon_update_lon == -1.0) {
            LogUtil.d("LUBroadcastReceiver","正しい位置情報をキーにしたターゲットビーコンリスト取得がまだなのでbbManager.enqueueMonitoringBeacon実行")
            bbManager.enqueueMonitoringBeacon(0,1)
        } else {

            BbGeofenceManager.getInstance(context).updateGeofenceStatusIfNeed(
                location.latitude,
                location.longitude,
                location.accuracy
            )

            // The elapsed time since the last beacon list update is compared directly with
            // scan_by_distance_interval. A movement check runs only once that time has passed.
            if(System.currentTimeMillis() - userStatus.last_beacon_list_update_time > sdkConfig.scan_by_distance_interval){
                val dist = LibraryUtil.getDistance(
                    userStatus.beacon_update_lat,
                    userStatus.beacon_update_lon,
                    location.latitude,
                    location.longitude
                )

                LogUtil.d(TAG,"distance:$dist threshold:${userStatus.location_distance_threshold}")

                // Example: with a threshold of 500 and a measured distance of 650, an update is
                // queued, unless one is already in progress.
                if(dist > userStatus.location_distance_threshold){
                    if (userStatus.updating_beaconlist) {
                        //ビーコンリストの更新中の場合にはなにもしない
                    }
                    else{
                        LogUtil.d(TAG,"移動したのでビーコンリスト更新")
                        bbManager.enqueueMonitoringBeacon(0, 1)
                    }
                }
            }
        }

        //agreeが取れている or agreeが取れてなくても、agreement_not_required_byosがtrueの場合
        if(bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired) {
            val delegate = bbManager.delegate
            delegate?.didUpdateLocations(location)
        }

        // Called after setUserStatus above. It reads UserStatus again, so it works from the
        // location just stored.
        registerLocationLogsIfNeeds()

        LogUtil.d(TAG,"onUpdateLocation() end")
    }

    /*
     * 同意が存在する(または同意が不要な)場合かつ、disableBehaviorLogがfalseの場合にログ登録する
     */
    private fun registerLocationLogsIfNeeds() {
        LogUtil.d(TAG,"registerLocationLogsIfNeeds() start")

        //REALMがいかなる理由でも利用できない状況の場合には、エラーを返して何もしない
        if(!RealmManager.getInstance().isAvailable()) {
            bbManager.sendNotificationToApp(ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,"Realm is unavailable")
            return
        }

        val userStatus = UserStatusDao.getInstance().getUserStatus()
        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()

        //agreeがとれてない&agree_not_requier_by_osがtrueじゃない場合には何もしない
        if(!(bbSettings.agreementTimeStamp > 0 || sdkConfig.isAgreementNotRequired)) {
            LogUtil.d(TAG,"registerLocationLogsIfNeeds() end")
            return
        }

        //disableBehaviorLogがtrueの場合には何もしない
        if(sdkConfig.disableBehaviorLog){
            LogUtil.d(TAG,"registerLocationLogsIfNeeds() end")
            return
        }

        //前回の登録時刻から一定時間経ってない場合には何もしない
        if(((System.currentTimeMillis() - lastLogRegisterTimeMillis)/1000) >= (sdkConfig.locationLogInterval)){
            // If either coordinate still holds the -1.0 marker, the method returns without
            // updating lastLogRegisterTimeMillis, so the next fix tries again.
            if(userStatus.last_lat == -1.0 || userStatus.last_lon == -1.0) {
                LogUtil.d(TAG,"registerLocationLogsIfNeeds() end")
                return
            }
            // The fix time and the current time are both passed in seconds, and an empty string is
            // the last argument.
            LogDao.getInstance().registerLocationLogs(userStatus.last_lat,userStatus.last_lon,userStatus.last_alt,userStatus.last_accuracy,userStatus.last_verticalAccuracy,userStatus.location_time/1000,System.currentTimeMillis()/1000,"")
            // The throttle time is updated only after a successful registration call, and it is
            // measured from this moment, not from the fix time.
            lastLogRegisterTimeMillis = System.currentTimeMillis()
        }

        LogUtil.d(TAG,"registerLocationLogsIfNeeds() end")
    }

    /*
     * Playサービスの位置情報APIへアクセスする
     * @return FusedLocationProviderClient
     */
    private fun initializeFusedLocationClient(): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    /*
     * 位置情報リクエストを設定して返す
     * 位置情報関連の設定はSDK設定から取得する
     * @return LocationRequest
     */
    private fun initializeLocationRequest(): LocationRequest {
        // Built from the same three SDK settings that restartRequestLocationIfNeeds compares
        // against.
        return LocationRequest().also {
            val sdkConfigData = SdkConfigDao.getInstance().getSdkConfig()
            it.priority = sdkConfigData.locationPriority
            it.interval = sdkConfigData.locationIntervalMillis
            it.fastestInterval = sdkConfigData.locationFastestIntervalMillis
        }
    }

    /*
     * PendingIntentを生成して返す
     */
    private fun getLocationUpdatesPendingIntent(): PendingIntent {
        val intent = Intent(context, LocationUpdatesBroadcastReceiver::class.java)
        intent.action = "jp.valnerio.receiver.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES"
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // updates its extras, so start and stop refer to the same registration.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

}
