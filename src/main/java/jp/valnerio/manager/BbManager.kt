/*
 * Exposes the SDK to the host app through one process-wide object that checks Realm, stores
 * settings, gates scanning on API-key authorization and terms agreement, and hands network tasks
 * to WorkManager. initialize loads stored state, cancels earlier tagged work and, on a supported
 * device, creates the location, geofence and beacon managers and schedules the periodic workers;
 * startMonitoring then starts those managers once every gate passes. Each worker request is
 * observed on the main thread through LiveData, and results reach the app through the delegate via
 * sendNotificationToApp. A startMonitoring call that is blocked stays pending, and
 * sendNotificationToApp replays it when API-key authorization or terms agreement is reported
 * later.
 */
package jp.valnerio.manager

import android.app.NotificationChannel
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.google.gson.GsonBuilder

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import jp.valnerio.Define
import jp.valnerio.activity.BbTermsActivity
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.GeoDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.coordination.NotifiedContentInfo
import jp.valnerio.enumurate.Authorized
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.LocationPermission
import jp.valnerio.enumurate.NotificationIntentKey
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.SendCategory
import jp.valnerio.logic.preference.StringPreference
import jp.valnerio.manager.beacon.BbBeaconManager
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.geofence.BbGeofenceManager
import jp.valnerio.manager.location.BbLocationManager
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil
import jp.valnerio.utils.PrefUtil
import jp.valnerio.worker.api.apikey.ApiKeyOutputKeys
import jp.valnerio.worker.api.apikey.ApiKeyWorker
import jp.valnerio.worker.api.beacon.BeaconInputKeys
import jp.valnerio.worker.api.beacon.BeaconWorker
import jp.valnerio.worker.api.content.NotifiedContentInputKeys
import jp.valnerio.worker.api.content.NotifiedContentWorker
import jp.valnerio.worker.api.content.ResponseBody
import jp.valnerio.worker.api.devicetoken.DeviceTokenInputKeys
import jp.valnerio.worker.api.devicetoken.DeviceTokenOutputKeys
import jp.valnerio.worker.api.devicetoken.DeviceTokenWorker
import jp.valnerio.worker.api.log.SendLogWorker
import jp.valnerio.worker.api.periodic.PeriodicWorker
import jp.valnerio.worker.api.userstatus.UserStatusOutputKeys
import jp.valnerio.worker.api.userstatus.UserStatusWorker

/**
 * Holds all SDK state in the one instance built by getInstance; the context given to the first
 * getInstance call is kept for the instance's lifetime and used for preferences, the sub-managers,
 * the terms screen and the notification manager.
 */
class BbManager private constructor(internal val context: Context) {

    /**
     * Created only by initialize on a supported OS. While any of the three is null,
     * startMonitoring refuses to start, and every other use goes through a ?. call, so it is
     * skipped.
     */
    private  var bbBeaconManager: BbBeaconManager? = null
    private  var bbGeofenceManager: BbGeofenceManager? = null
    private  var bbLocationManager: BbLocationManager? = null
    var delegate: IBbManager? = null
        set(value) {
            field = value
        }
    /**
     * Gates sendDebugNotification; no code in this class assigns it, so BB_DEBUG events reach the
     * delegate only if it becomes true.
     */
    private var ENABLE_DEBUGNOTIFICATION: Boolean = false

    // Foreground Service
    var isForeground = false
    /**
     * These values and isForeground are read when startMonitoring starts the beacon scan and after
     * each finished UserStatus run, where they go to restartScanIfNeeds, so a change made after
     * startMonitoring takes effect only at one of those points.
     */
    var foregroundNotificationResId: Int? = null
    var foregroundNotificationTitle: String? = null
    var foregroundNotificationMessage: String? = null
    var foregroundNotificationGroupKey: String? = null

    var isAutoNotifyBeaconContent = false

    private val pref = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Backed by the default shared preferences under KEY_NOTIFIED_RESPONSE_BODY with an empty
     * default. This class only reads it: getNotifiedContents parses it as the response body once
     * NotifiedContentWorker has succeeded.
     */
    internal var notifiedContentResponse: String by StringPreference(pref, Define.KEY_NOTIFIED_RESPONSE_BODY, "")
        private set

    /**
     * Set by initialize and used by confirmTermsOfUse only when the key stored in BbSettings is
     * null or empty.
     */
    private var argApiKey = "" // Activityで使用するapikey

    /**
     * The refresh interval in seconds that the current periodic BeaconWorker was built with; that
     * schedule's observer compares the stored preference against it to decide whether to rebuild.
     */
    private var beaconListUpdateIntervalSeconds =
        Define.ATBMS_UPDATE_INTERVAL_DEFAULT

    /**
     * Wall-clock milliseconds of the last accepted run of infrequentlyExecutedTask; starting at 0
     * lets the first call pass the interval check.
     */
    private var lastInfrequentlyExecutedTaskTime : Long = 0

    init {
        // Realm must be initialized before RealmManager.getInstance() is first touched, since every
        // public entry point checks its availability.
        Realm.init(context)
        RealmManager.getInstance()
    }

    companion object {
        private const val TAG = "BbManager"

        private var instance : BbManager? = null

        @JvmStatic
        fun getInstance(context: Context): BbManager {

            // Once the instance exists it is returned without locking; the second check inside the
            // synchronized block makes two racing first calls build only one BbManager. The
            // context passed to any later call is ignored.
            return instance ?: synchronized(this) {
                instance ?: BbManager(context).also {
                    instance = it
                }
            }

        }
    }

    /****************************************************************************************************
     ***   アプリ側が利用する機能群
     ***************************************************************************************************/

    /**
     * イニシャライズ
     *
     * @param apiKey (非nullable) 顧客APIkey※BeaconBank発行
     */
    fun initialize(apiKey: String) {
        // Runs setup in a fixed order: Realm check, cancel old work, store the key, refresh user
        // status, detect an SDK version change, load the authorization flag and device id, report
        // missing location permission, request authorization if needed, then create the
        // sub-managers and schedules. Calling it again repeats every step, including cancelling
        // and re-creating every tagged schedule.
        LogUtil.d(TAG, "initialize() start")
        Log.i(TAG, "ValneRio SDK version " + Define.ATBMS_VERSION)
        Log.i(TAG, "isSupportOs: " + isSupportOs())

        // When Realm is unavailable only BB_ERROR_REALM_UNAVAILABLE goes to the delegate: no work
        // is cancelled or scheduled, and the sub-managers stay null, so a later startMonitoring
        // cannot start.
        if (!RealmManager.getInstance().isAvailable()) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // SDKがタグ付けしたWorkerをすべてキャンセル
        WorkManager.getInstance(context).cancelAllWorkByTag(Define.WORKER_TAG)

        // argApiKeyアップデート
        argApiKey = apiKey
        // Every request this class builds carries WORKER_TAG, so the tag-wide cancel above removes
        // the schedules of an earlier initialize before they are enqueued again below. The
        // send-log schedule uses plain enqueue and would otherwise gain one more copy per call.
        BbSettingsDao.getInstance().setBbSettings(apiKey = apiKey)

        // ユーザーステータスの更新
        UserStatusDao.getInstance().initializeUserStatus() // 必要な場合はセットされる

        // ビーコンログは前回起動時の所在地情報と対応しているので、リセットする。
        GeoDao.getInstance().deleteNonDetectedBeacon()

        // 利用規約更新、apikey更新されていないかチェック
        val localUserStatus = UserStatusDao.getInstance().getUserStatus()
        // Any difference between the stored and current SDK version stores NOT_AUTHORIZED together
        // with the new version, so the stored authorization does not carry over a version change.
        if (localUserStatus.last_sdk_version != Define.ATBMS_VERSION) {
            LogUtil.d(
                TAG,
                "last_sdk_version:" + localUserStatus.last_sdk_version + " => " + Define.ATBMS_VERSION
            )
            UserStatusDao.getInstance().setUserStatus(
                    authorized = Authorized.NOT_AUTHORIZED,
                    lastSdkVersion = Define.ATBMS_VERSION
            )
        }

        // APIKEY認証済フラグ
        isApiKeyAuthorized = (localUserStatus.apikey_authorized == 1)
        LogUtil.d(
            TAG,
            "apikey_authorized:" + localUserStatus.apikey_authorized + " isApiKeyAuthorized:" + isApiKeyAuthorized
        )

        // 端末のUserDeviceIDをセット
        userDeviceId = BbSettingsDao.getInstance().getBbSettings().userId
        if (userDeviceId != null) {
            Log.d(TAG, "userdevice_id: $userDeviceId")
        }

        // 権限チェック
        sendPermissionStatus()

        // Only a stored apikey_authorized of 1 sets the flag. Otherwise ApiKeyWorker is queued,
        // and the beacon-list refresh after its success is requested only when the OS is
        // supported.
        if (!isApiKeyAuthorized) {
            enqueueApiKeyWorker(isSupportOs())
        }

        // On an unsupported OS initialize stops here: no sub-managers and no periodic workers, so
        // startMonitoring returns at its OS check and stays pending.
        if (isSupportOs()) {

            bbLocationManager = BbLocationManager.getInstance(context)
            bbGeofenceManager = BbGeofenceManager.getInstance(context)
            bbBeaconManager = BbBeaconManager.getInstance(context)

            enqueueScheduledUserStatus()
            enqueueScheduledSendLogs()
            enqueueScheduledMonitoringBeacons()
            enqueuePeriodicWorker()
        }
        LogUtil.d(TAG, "initialize() end")
    }

    /**
     * スキャン開始
     */
    fun startMonitoring() {
        // Checks its gates in order (Realm, API-key authorization, OS support, terms agreement,
        // sub-managers created) and returns at the first that fails without starting anything.
        // Only a Realm failure reaches the delegate; the other failures are only logged.
        LogUtil.d(TAG, "startMonitoring() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // Set before the gates so that a blocked call is remembered: when sendNotificationToApp
        // later reports BB_TERMS_AGREED or BB_APIKEY_AUTHORIZED, it calls startMonitoring again. A
        // Realm failure returns before this line, so it is not remembered.
        isPendingStartMonitoring = true

        if (!isApiKeyAuthorized) {
            Log.d(TAG, "startMonitoring() Not Authrized.")
            LogUtil.d(TAG, "startMonitoring() end")
            return
        }

        if (!isSupportOs()) {
            Log.w(TAG, "startMonitoring() Not Support OS.")
            LogUtil.d(TAG, "startMonitoring() end")
            return
        }

        val sdkConfig = SdkConfigDao.getInstance().getSdkConfig()
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        // Terms count as agreed once agreementTimeStamp is non-zero. An SdkConfig whose
        // isAgreementNotRequired is true skips this gate.
        if (bbSettings.agreementTimeStamp == 0L && sdkConfig.isAgreementNotRequired == false) {
            Log.d(TAG, "startMonitoring() Not agree to the terms.")
            LogUtil.d(TAG, "startMonitoring() end")
            return
        }

        // These stay null until initialize has run on a supported OS with Realm available.
        if (bbLocationManager == null
            || bbGeofenceManager == null
            || bbBeaconManager == null
        ) {
            Log.w(
                TAG,
                "startMonitoring() Not Initialized BbManager. Please execute BbManager.initialize()."
            )
            LogUtil.d(TAG, "startMonitoring() end")
            return
        }

        // スキャン稼働フラグをtrueに
        isEnableScan = true

        // 所在地スキャン開始
        bbLocationManager?.startRequestLocation()

        // ジオフェンススキャン開始
        bbGeofenceManager?.startScan()

        // ビーコンスキャン開始
        bbBeaconManager?.startScan(
            isForeground,
            foregroundNotificationResId,
            foregroundNotificationTitle,
            foregroundNotificationMessage,
            foregroundNotificationGroupKey
        )

        // Cleared only after all three scans were started, so any earlier return leaves the
        // request pending for a later replay.
        isPendingStartMonitoring = false
        LogUtil.d(TAG, "startMonitoring() end")
    }

    /**
     * スキャン停止
     */
    fun stopMonitoring() {
        // Clears the pending flag first, so a later BB_TERMS_AGREED or BB_APIKEY_AUTHORIZED event
        // cannot restart scanning that the app stopped. Each manager is stopped with ?., so the
        // call also passes when initialize never created them.
        LogUtil.d(TAG, "stopMonitoring() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // 保留中のスキャンリクエストをキャンセル
        isPendingStartMonitoring = false

        // スキャン稼働フラグをfalseに
        isEnableScan = false

        // 所在地スキャン停止
        bbLocationManager?.stopRequestLocation()

        // ジオフェンススキャン停止
        bbGeofenceManager?.stopScan()

        // ビーコンスキャン停止
        bbBeaconManager?.stopScan()
        LogUtil.d(TAG, "stopMonitoring() end")
    }

    /**
     * 現在、スキャン中かどうかを確認
     */
    fun isMonitoring(): Boolean {
        // Reflects the last startMonitoring that got past every gate or the last stopMonitoring; a
        // blocked startMonitoring leaves it false.
        return isEnableScan
    }

    /**
     * 利用規約の同意/表示を必要とするフローを提供
     *
     * @param isIgnoreIfAgreed 同意済みの場合スキップするか(false:スキップしない true:スキップする)
     * @param isShowNotAgreeBtn 同意しないボタンを表示するか(false:表示しない true:表示する)
     * @param isNeedScrollToAgreeBtn 最下部までスクロールさせてから同意を選ばせるか(false:そのまま同意可、true:最下部までスクロールさせてから同意)
     * @param scrollMessage 利用規約が最下部スクロールしていない状態で表示される「同意する」ボタンをクリックした際に表示されるアラートのメッセージ内容
     *
     */
    fun confirmTermsOfUse(isIgnoreIfAgreed: Boolean, isShowNotAgreeBtn: Boolean, isNeedScrollToAgreeBtn: Boolean, scrollMessage: String? = null) {
        // Either reports agreement at once or opens BbTermsActivity; the outcome of the screen
        // itself is not handled here.
        LogUtil.d(TAG, "confirmTermsOfUse() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // 利用規約同意済みチェック
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()

        // With isIgnoreIfAgreed true and a non-zero agreementTimeStamp no screen is shown, and
        // BB_TERMS_AGREED is sent at once, which also replays a pending startMonitoring. With
        // isIgnoreIfAgreed false the screen opens even when the terms were already agreed.
        if (isIgnoreIfAgreed && bbSettings.agreementTimeStamp > 0) {
            LogUtil.d(TAG, "confirmTermsOfUse() already agreed.")
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_TERMS_AGREED,
                message = ""
            )
            LogUtil.d(TAG, "confirmTermsOfUse() end")
            return
        }

        // 利用規約同意画面をアクティビティ表示
        val intent = Intent(context, BbTermsActivity::class.java)
        // The stored key wins; argApiKey from initialize is the fallback when the stored key is
        // null or empty.
        intent.putExtra("key.bb.apiKey", if (bbSettings.apiKey.isNullOrEmpty()) argApiKey else bbSettings.apiKey)
        intent.putExtra("key.bb.ScrollMessage", scrollMessage)
        intent.putExtra("key.bb.NeedScrollToAgree", isNeedScrollToAgreeBtn)
        // The extra named AgreeBtnEnable carries isShowNotAgreeBtn.
        intent.putExtra("key.bb.AgreeBtnEnable", isShowNotAgreeBtn)
        // The stored context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)

        LogUtil.d(TAG, "confirmTermsOfUse() end")
    }

    /**
     * BbUserデータのextra1 extra2カラムに値を保持する
     *
     * @param extra1 extra1カラム汎用人キー
     * @param extra2 extra2カラム汎用人キー
     */
    fun setExtraInfo(extra1: String, extra2: String) {
        LogUtil.d(TAG, "setExtraInfo() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }
        // Writes only the two extra columns through BbSettingsDao; nothing is sent to the network
        // from here.
        BbSettingsDao.getInstance().setBbSettings(extra1 = extra1, extra2 = extra2)
        LogUtil.d(TAG, "setExtraInfo() end")
    }

    /**
     * FCM token 保存
     *
     * @param token (nullable) FCM token ※重複チェックは行わない。都度Networkリクエストが飛ぶので呼び出し元でチェック
     */
    fun registerFcmToken(token: String?) {
        LogUtil.d(TAG, "registerFcmToken() start")
        LogUtil.d(TAG, "registerFcmToken() new token -> ${token}")

        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        // A null token is ignored: nothing is queued and unsentDeviceToken keeps its previous
        // value.
        if (token != null) {
            enqueueDeviceToken(token)
        }

        LogUtil.d(TAG, "registerFcmToken() end")
    }

    /**
     * webviewで利用する利用規約URLの取得
     *
     * @return 利用規約用のwebviewを表示するURL
     */
    fun getTermsOfUseUrl(): String {
        LogUtil.d(TAG, "getTermsOfUseURL() start")
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        LogUtil.d(TAG, "getTermsOfUseURL() end")
        // Builds the URL by appending "?key=" and the stored apiKey to
        // ATBMS_SERVER_REQUEST_TERMSOFUSE; unlike most entry points it does not check Realm
        // availability first.
        return Define.ATBMS_SERVER_REQUEST_TERMSOFUSE + "?key=" + bbSettings.apiKey
    }

    /**
     * コンテンツログの送信
     */
    fun registerContentLog(contentId: Long, logCategory: ContentLogCategory, beaconId: Long, groupId: Long, userGroupId: Long) {
        LogUtil.d(TAG, "registerContentLog() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        val localUserStatus = UserStatusDao.getInstance().getUserStatus()

        // 位置情報の取得からログを取得するまでにかかった時間
        val timeIntervalSinceLastSendInSeconds = (System.currentTimeMillis() - localUserStatus.location_time) / 1000L

        // The timestamp is whole seconds from currentTimeMillis / 1000, and the position fields
        // are the last ones stored in UserStatus. The interval passed here is truncated by Long
        // division: a difference of 90,500 from location_time gives 90.
        LogDao.getInstance().registerContentsLog(
            logCategory = logCategory,
            contentId = contentId,
            beaconId = beaconId,
            groupId = groupId,
            userGroupId = userGroupId,
            timeInSeconds = System.currentTimeMillis() / 1000,
            latitude = localUserStatus.last_lat,
            longitude = localUserStatus.last_lon,
            altitude = localUserStatus.last_alt,
            accuracy = localUserStatus.last_accuracy,
            verticalAccuracy = localUserStatus.last_verticalAccuracy,
            timeIntervalSinceLastSendInSeconds = timeIntervalSinceLastSendInSeconds
        )
        LogUtil.d(TAG, "registerContentLog() start")
    }

    /**
     * 送信済みコンテンツの一覧を取得
     *
     * @param sendCategory 送信区分
     * @param page         ページ数
     * @param pageSize     1ページあたりの取得コンテンツ数(1 ~ 100)
     * @param from         取得範囲(From)
     * @param to           取得範囲(to)
     * @param success      送信済みコンテンツ一覧のコールバック
     * @param failure      失敗時のコールバック
     */
    fun getNotifiedContents(sendCategory: SendCategory, page: Int, pageSize: Int?, from: Date?, to: Date?, success: (arr: List<NotifiedContentInfo>, hasNext: Boolean) -> Unit, failure: (message: String) -> Unit) {
        // Argument errors go to failure at once on the calling thread. A valid request runs
        // NotifiedContentWorker, and success or failure is then called on the main thread when the
        // work finishes. On the Realm error neither callback runs; only the delegate hears of it.
        LogUtil.d(TAG, "getNotifiedContents() start")
        if (!RealmManager.getInstance().isAvailable() ) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_REALM_UNAVAILABLE,
                message = "Realm is unavailable"
            )
            return
        }

        val bbSettings = BbSettingsDao.getInstance().getBbSettings()

        // Fails when no key is stored at all; it does not look at isApiKeyAuthorized.
        if (bbSettings.apiKey.length == 0) {
            failure("Api key is not authorized.")
            return
        }
        if (page < 1) {
            failure("Invaild page number. 'page' must be greater than or equal to 1.")
            return
        }
        // A null pageSize skips this check and is sent as 25 below. For example 0 or 101 fails,
        // while 1 and 100 pass.
        if (pageSize != null && (pageSize < 1 || 100 < pageSize)) {
            failure("Invaild pageSize. 'page_size' must be between 1 and 100.")
            return
        }

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.JAPANESE)

        val workManager = WorkManager.getInstance()

        // A null from or to is sent as an empty string rather than being left out of the input
        // data.
        val request = OneTimeWorkRequest
            .Builder(NotifiedContentWorker::class.java)
            .addTag(Define.WORKER_TAG)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(
                workDataOf(
                    NotifiedContentInputKeys.SEND_CATEGORY.key to sendCategory.category,
                    NotifiedContentInputKeys.PAGE.key to page,
                    NotifiedContentInputKeys.PAGE_SIZE.key to (pageSize ?: 25),
                    NotifiedContentInputKeys.FROM.key to (if (from != null) simpleDateFormat.format(from) else ""),
                    NotifiedContentInputKeys.TO.key to (if (to != null) simpleDateFormat.format(to) else "")
                ))
            .build()

        // REPLACE cancels and deletes a request still pending from an earlier call. The earlier
        // call's observer then gets no WorkInfo and stops, so neither its success nor its failure
        // callback runs.
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.content.NotifiedContentWorker",
            ExistingWorkPolicy.REPLACE,
            request
        )

        // observeForever must be registered on the main thread, so the observer is added through a
        // Handler on the main looper, and its callbacks run there too.
        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                // Every observer in this class has this shape: a null WorkInfo removes it, and so
                // does any finished state (SUCCEEDED, FAILED or CANCELLED), so no observer
                // outlives its work.
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "getNotifiedContents() NotifiedContentWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.SUCCEEDED) {
                    // The result does not come from the WorkInfo output data. The JSON is read
                    // from the notifiedContentResponse preference and parsed with Gson into
                    // ResponseBody. A missing data block gives an empty list and hasNext false.
                    val responseData = GsonBuilder()
                        .create()
                        .fromJson(notifiedContentResponse, ResponseBody::class.java)

                    // アプリ側に返すResponseを構成
                    val notifiedContentInfo = convertNotifiedContentInfo(responseData.data?.contents)
                    success(notifiedContentInfo, responseData.data?.hasNext ?: false)

                } else if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "getNotifiedContents() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                    // A missing failure reason is passed as an empty string. A CANCELLED run calls
                    // neither callback.
                    failure(it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key) ?: "")
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "getNotifiedContents() end")
    }

    /**
     *  BB_COMMONチャンネルを作成
     */
    fun createNotificationChannel(smallIconResId: Int? = null, channelName: String? = null, groupKey: String? = null) {
        LogUtil.d(TAG, "createNotificationChannel() start")
        // Only delegates to BbNotificationManager; no Realm check is made.
        BbNotificationManager.getInstance(context).createNotificationChannel(smallIconResId, channelName, groupKey)
        LogUtil.d(TAG, "createNotificationChannel() end")
    }

    /**
     * アプリ側でNotificationChannelを作成したものを利用したい場合、NotificationChannelを設定します。
     */
    fun setNotificationChannel(channel: NotificationChannel, smallIconResId: Int? = null, groupKey: String? = null) {
        LogUtil.d(TAG, "setNotificationChannel() start")
        // Passes the app's own channel to BbNotificationManager together with the optional icon
        // and group key.
        BbNotificationManager.getInstance(context).setNotificationChannel(channel, smallIconResId, groupKey)
        LogUtil.d(TAG, "setNotificationChannel() end")
    }

    /**
     * 通知Intentのextrasを処理
     *
     * @param extras PendingIntentのextrasデータ
     */
    fun onReceiveNotificationIntentExtras(extras: Bundle?) {
        LogUtil.d(TAG, "onReceiveNotificationIntentExtras() start")
        if (extras == null) {
            LogUtil.d(TAG, "onReceiveNotificationIntentExtras() end")
            return
        }
        // Both BEACON_ID and CONTENT must be present. With only one of them the extras are ignored
        // and only a log line is written.
        if (extras.containsKey(NotificationIntentKey.BEACON_ID.key)
            && extras.containsKey(NotificationIntentKey.CONTENT.key)) {
            // コンテンツを配信
            BbNotificationManager.getInstance(context).showLocalContent(extras)
            LogUtil.d(TAG, "onReceiveNotificationIntentExtras() end")
            return
        } else {
            LogUtil.d(TAG, "onReceiveNotificationIntentExtras(): Either key does not exist.")
        }
        LogUtil.d(TAG, "onReceiveNotificationIntentExtras() end")
    }

    /**
     * RemoteMessageDataを処理
     *
     * @param data RemoteMessageDataのデータ
     */
    fun onReceiveRemoteMessageData(data: Map<String, String>?) {
        LogUtil.d(TAG, "onReceiveRemoteMessageData() start")
        // Only payloads carrying a "valnerio" entry are handled.
        if (data == null || data["valnerio"] == null) {
            LogUtil.d(TAG, "onReceiveRemoteMessageData() json is empty.")
            LogUtil.d(TAG, "onReceiveRemoteMessageData() end")
            return
        }

        // Non-null is guaranteed by the check above. The raw JSON string is passed on unparsed;
        // BbNotificationManager handles it.
        val json = data["valnerio"]!!

        BbNotificationManager.getInstance(context)
            .registerRemotePushContentNotification(json)
        LogUtil.d(TAG, "onReceiveRemoteMessageData() end")
    }

    /**
     * アプリがアクティブになった際に呼び出す
     */
    fun onAppBecomeActive() {
        LogUtil.d(TAG, "onAppBecomeActive()")
        // Runs on every activation, but infrequentlyExecutedTask returns early unless
        // BB_INFREQUENTLY_TASK_INTERVAL has passed since its last accepted run.
        infrequentlyExecutedTask()
    }

    /**
     * アプリがアクティブでなくなった際に呼び出す
     */
    fun onAppBecomeInactive() {
        // Only logs; becoming inactive changes no scan or schedule.
        LogUtil.d(TAG, "onAppBecomeInactive()")
    }

    /****************************************************************************************************
     ***   プラットフォーム固有/共通 メソッド群
     ***************************************************************************************************/

    /**
     * 端末の稼働OSがライブラリで対応しているバージョンかをチェックする
     *
     * @return 対応しているOSならtrue(android -> sdk19 4.4.3以上)
     */
    fun isSupportOs(): Boolean {
        // A device without Bluetooth LE is unsupported whatever its OS version.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false
        }

        // Example: SDK_INT 19 with release "4.4.2" returns false, SDK_INT 19 with "4.4.4" returns
        // true, and SDK_INT 21 returns true without looking at the release string.
        val apiVer = Build.VERSION.SDK_INT
        val release = Build.VERSION.RELEASE
        if (apiVer <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false
            // android 4.4.2以下は稼働対象外（4.4.3/4.4.4は別途チェック）
        } else if (apiVer == Build.VERSION_CODES.KITKAT) {
            if (release == "4.4.3" || release == "4.4.4") {} else
                return false
        }
        return true
    }

    /****************************************************************************************************
     ***   ライブラリ内でのみ利用する変数群
     ***************************************************************************************************/

    // スキャン中フラグ
    internal var isEnableScan = false

    // スキャン開始命令フラグ
    private var isPendingStartMonitoring = false

    /**
     * Ids of the latest periodic UserStatusWorker and BeaconWorker requests. Each rescheduling
     * cancels the stored id first and then stores the new one.
     */
    private var getStatusWorkUUID: UUID? = null
    private var monitoringBeaconsWorkUUID: UUID? = null

    /**
     * Loaded from storage by initialize and set true when ApiKeyWorker succeeds; startMonitoring
     * and infrequentlyExecutedTask read it.
     */
    internal var isApiKeyAuthorized = false // APIKEY認証済フラグ
    internal var userDeviceId: Long? = null // ユーザーデバイスID
    /**
     * The interval the current UserStatus schedule was built with, so each finished run can tell
     * whether SdkConfig has changed it since.
     */
    private var getStatusIntervalSeconds: Int = 0 // GET(UserStatus)実行間隔の設定値(秒)

    /**
     * Set to the latest token by enqueueDeviceToken and cleared by its observer; while non-empty,
     * infrequentlyExecutedTask queues it again.
     */
    private var unsentDeviceToken: String = "" // DBへ未送信のDeviceToken

    /**
     * 利用規約の読み込みが終わっているかチェック
     *
     * @return 利用規約同意済みの場合、true
     */
    fun isTermsAgreed(): Boolean {
        LogUtil.d(TAG, "isTermsAgreed() start")
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        LogUtil.d(TAG, "isTermsAgreed() end")
        // Any positive agreementTimeStamp counts as agreed, and 0 as not agreed. Unlike most entry
        // points, no Realm check is made first.
        return bbSettings.agreementTimeStamp > 0
    }

    /**
     * BeaconbankのRemoteMesseageデータかチェック
     *
     * @param data remoteMessageDataクラス
     * @return Beaconrbankのデータならtrue
     */
    fun isBBRemoteMessageData(data: Map<String, String>): Boolean {
        // True only when the "valnerio" key maps to a non-null value.
        return (data["valnerio"] is String)
    }

    /**
     * ライブラリ内でのみ利用
     *
     * MonitoringBeaconのエンキュー
     *
     * @param detectedBeaconId 検出したビーコンID
     * @param forceUpdate      強制更新(0:通常　1:強制更新)
     */
    internal fun enqueueMonitoringBeacon(detectedBeaconId: Int, forceUpdate: Int) {
        // Queues a one-off BeaconWorker that needs a network. After API-key authorization it is
        // called with id 0 and forceUpdate 0.
        LogUtil.d(TAG, "enqueueMonitoringBeacon() start")
        val workManager = WorkManager.getInstance()

        val request = OneTimeWorkRequest
            .Builder(BeaconWorker::class.java)
            .addTag(Define.WORKER_TAG)
            .setInputData(
                workDataOf(
                BeaconInputKeys.DETECTED_BEACON_ID.key  to detectedBeaconId,
                BeaconInputKeys.FORCE_UPDATE.key to forceUpdate
            ))
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        // KEEP drops this request while a BeaconWorker under the same unique name is pending or
        // running. The request id below may then match no work, and the observer hears nothing.
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.beacon.BeaconWorker",
            ExistingWorkPolicy.KEEP,
            request
        )

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueMonitoringBeacon() BeaconWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.SUCCEEDED) {
                    // 取得成功したらジオフェンスを再スキャン
                    bbGeofenceManager?.stopScan()
                    bbGeofenceManager?.startScan()
                } else if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueMonitoringBeacon() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueMonitoringBeacon() end")
    }

    /**
     * ライブラリ内でのみ利用
     *
     * アプリ側へイベント通知
     * ※検知系ライブラリ
     *
     * @param resultStatusCode イベント種別
     * @param message イベントに所以するメッセージ
     */
    internal fun sendNotificationToApp(resultStatusCode: ResultStatusCode, message: String) {
        LogUtil.d(TAG, "sendNotificationToApp() start")
        // With no delegate set the event is dropped, but the pending-start replay below still
        // runs.
        delegate?.notification(resultStatusCode = resultStatusCode, message = message)

        // Only BB_TERMS_AGREED and BB_APIKEY_AUTHORIZED replay a blocked startMonitoring. If a
        // gate still fails, startMonitoring returns with the flag still set, so the next such
        // event tries again. The replay runs on the caller's thread, which for worker results is
        // the main thread.
        if (isPendingStartMonitoring) {
            if (ResultStatusCode.BB_TERMS_AGREED == resultStatusCode
                    || ResultStatusCode.BB_APIKEY_AUTHORIZED == resultStatusCode) {
                startMonitoring()
            }
        }
        LogUtil.d(TAG, "sendNotificationToApp() end")
    }

    /**
     * ライブラリ内でのみ利用
     *
     * アプリ側へデバッグイベント通知
     * ※検知系ライブラリ
     *
     * @param message イベントに所以するメッセージ
     */
    internal fun sendDebugNotification(message: String) {
        // Without the flag the message is dropped; BB_DEBUG never reaches the delegate.
        if (ENABLE_DEBUGNOTIFICATION) {
            delegate?.notification(resultStatusCode = ResultStatusCode.BB_DEBUG, message = message)
        }
    }

    /**
     * ライブラリ内でのみ利用
     *
     * ログをすぐに送信する
     */
    internal fun enqueueSendLogs() {
        LogUtil.d(TAG, "enqueueSendLogs() start")
        val workManager = WorkManager.getInstance()

        val request = OneTimeWorkRequest
            .Builder(SendLogWorker::class.java)
            .addTag(Define.WORKER_TAG)
            .build()

        // KEEP means a call while a SendLogWorker under this name is pending or running adds
        // nothing. No network constraint is set, unlike the API workers, so WorkManager may start
        // it without a connection.
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.log.SendLogWorker",
            ExistingWorkPolicy.KEEP,
            request
        )

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueSendLogs() SendLogWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueSendLogs() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueSendLogs() end")
    }

    // 権限チェック
    private fun sendPermissionStatus() {
        LogUtil.d(TAG, "sendPermissionStatus() start")
        // Only LocationPermission.NOT is reported; any other permission value sends nothing.
        if (PermissionUtil.getLocationPermission(context) == LocationPermission.NOT) {
            sendNotificationToApp(
                resultStatusCode = ResultStatusCode.BB_ERROR_PERMISSION_DENIED,
                message = "Permission denied (ACCESS_FINE_LOCATION)"
            )
        }
        LogUtil.d(TAG, "sendPermissionStatus() end")
    }

    /**
     * APIKEYの認証をエンキュー
     *
     * @param isUpdateBeaconList BaconListを更新するか(true:更新、false:更新しない)
     */
    private fun enqueueApiKeyWorker(isUpdateBeaconList: Boolean) {
        LogUtil.d(TAG, "enqueueApiKeyWorker() start")
        val workManager = WorkManager.getInstance()

        val request = OneTimeWorkRequest
            .Builder(ApiKeyWorker::class.java)
            .addTag(Define.WORKER_TAG)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(
                    NetworkType.CONNECTED
                ).build()
            )
            .build()

        // With KEEP, a call from infrequentlyExecutedTask while an earlier ApiKeyWorker is still
        // pending leaves that earlier run, and its observer, to report the result.
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.apikey.ApiKeyWorker",
            ExistingWorkPolicy.KEEP,
            request
        )

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueApiKeyWorker() ApiKeyWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.SUCCEEDED) {
                    // Set first: the notification replays a pending startMonitoring, which needs it.
                    isApiKeyAuthorized = true
                    sendNotificationToApp(
                        resultStatusCode = ResultStatusCode.BB_APIKEY_AUTHORIZED,
                        message = ""
                    )

                    // 認証済みならBeacon更新
                    if (isUpdateBeaconList) {
                        // Queued after the notification, so a replayed startMonitoring has already
                        // run by now. Id 0 with forceUpdate 0 asks for the normal, not forced,
                        // refresh.
                        enqueueMonitoringBeacon(detectedBeaconId = 0, forceUpdate = 0)
                    }
                } else if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueApiKeyWorker() Reason -> ${it.outputData.getString(ApiKeyOutputKeys.FAILURE_REASON.key)}")

                    // A reason equal to MSG_NETWORK_ERROR reports BB_ERROR_NETWORK; any other
                    // reason, including none, reports BB_ERROR_INVALID_APIKEY. Either way
                    // isApiKeyAuthorized stays false, so infrequentlyExecutedTask requests
                    // authorization again.
                    if (it.outputData.getString(ApiKeyOutputKeys.FAILURE_REASON.key) == Define.MSG_NETWORK_ERROR) {
                        sendNotificationToApp(resultStatusCode = ResultStatusCode.BB_ERROR_NETWORK, "")
                    } else {
                        sendNotificationToApp(
                            resultStatusCode = ResultStatusCode.BB_ERROR_INVALID_APIKEY,
                            message = "invalid API Key"
                        )
                    }
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueApiKeyWorker() end")
    }

    /**
     * DeviceTokenをエンキュー
     * Networkがつながっていれば5秒後に送信
     */
    private fun enqueueDeviceToken(token: String) {
        LogUtil.d(TAG, "enqueueRegisterFcmToken() start")
        // The token is kept before anything is queued, so infrequentlyExecutedTask can still
        // resend it if this request does not get through.
        unsentDeviceToken = token
        val workManager = WorkManager.getInstance()

        val request = OneTimeWorkRequest
            .Builder(DeviceTokenWorker::class.java)
            .addTag(Define.WORKER_TAG)
            .setInitialDelay(5, TimeUnit.SECONDS)
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(
                workDataOf(
                    DeviceTokenInputKeys.TOKEN.key to token
                ))
            .build()

        // With KEEP, a newer token queued while an earlier DeviceTokenWorker is still pending, for
        // example in its 5-second delay, adds no request, though unsentDeviceToken already holds
        // the newer token.
        workManager.enqueueUniqueWork(
            "jp.valnerio.worker.api.apikey.DeviceTokenWorker",
            ExistingWorkPolicy.KEEP,
            request
        )

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueDeviceToken() DeviceTokenWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueDeviceToken() Reason -> ${it.outputData.getString(DeviceTokenOutputKeys.FAILURE_REASON.key)}")
                } else {
                    unsentDeviceToken = ""
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueRegisterFcmToken() end")
    }

    /**
     * UserStatusの定期送信をセット
     */
    internal fun enqueueScheduledUserStatus() {
        LogUtil.d(TAG, "enqueueScheduledUserStatus() start")
        val workManager = WorkManager.getInstance()

        // 既存のGetStatusWorkをキャンセル
        if (getStatusWorkUUID != null) {
            // Cancelling by the stored id and the REPLACE policy below both remove the previous
            // schedule; the old observer then sees CANCELLED and removes itself.
            workManager.cancelWorkById(getStatusWorkUUID!!)
        }

        // getStatusInterval is read as seconds. WorkManager raises any periodic interval below its
        // 15-minute minimum to that minimum, so a value of 60 runs about every 15 minutes.
        getStatusIntervalSeconds = SdkConfigDao.getInstance().getSdkConfig().getStatusInterval
        val request = PeriodicWorkRequest
            .Builder(
                UserStatusWorker::class.java,
                getStatusIntervalSeconds.toLong(),
                TimeUnit.SECONDS
            )
            .addTag(Define.WORKER_TAG)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(
                    NetworkType.CONNECTED
                ).build()
            )
            .build()

        workManager.enqueueUniquePeriodicWork(
            "jp.valnerio.worker.api.apikey.UserStatusWorker",
            ExistingPeriodicWorkPolicy.REPLACE,
            request
        )

        Handler(Looper.getMainLooper()).post {
            // A periodic run never reaches SUCCEEDED: when a run ends the work is ENQUEUED again for its next period,
            // so an ENQUEUED after the first state seen is a finished run.
            var lastState: WorkInfo.State? = null
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueScheduledUserStatus() UserStatusWorker state -> ${it.state}")

                // lastState skips the first state seen; after that each ENQUEUED marks one
                // finished run. Example: ENQUEUED (skipped), RUNNING, ENQUEUED runs this branch
                // once.
                if (lastState != null && it.state == WorkInfo.State.ENQUEUED) {
                    // もし、前のと違っていたら、Workerを再エンキューする
                    if (getStatusIntervalSeconds != SdkConfigDao.getInstance().getSdkConfig().getStatusInterval) {
                        // Rescheduling replaces this very request, so its observer next sees
                        // CANCELLED and stops; the scan and location restarts below still run for
                        // this pass.
                        enqueueScheduledUserStatus()
                    }

                    // 必要があれば、ビーコンスキャンの再開
                    bbBeaconManager?.restartScanIfNeeds(isForeground, foregroundNotificationResId,foregroundNotificationTitle,foregroundNotificationMessage,foregroundNotificationGroupKey)

                    // 必要があれば、位置情報トラッキングの再設定
                    bbLocationManager?.restartRequestLocationIfNeeds()

                } else if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueScheduledUserStatus() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                lastState = it.state
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        // The next call to this method cancels this id before building a new schedule.
        getStatusWorkUUID = request.id
        LogUtil.d(TAG, "enqueueScheduledUserStatus() end")
    }

    // ログの定期送信
    private fun enqueueScheduledSendLogs() {
        LogUtil.d(TAG, "enqueueScheduledSendLogs() start")
        val workManager = WorkManager.getInstance()

        // This interval is given in milliseconds, unlike the other schedules in this class. Plain
        // enqueue uses no unique name, so each call adds another periodic request; in this class
        // only the tag-wide cancel in initialize removes earlier copies.
        val request = PeriodicWorkRequest
            .Builder(
                SendLogWorker::class.java,
                Define.ATBMS_BEACONLOG_SEND_INTERVAL,
                TimeUnit.MILLISECONDS
            )
            .addTag(Define.WORKER_TAG)
            .build()

        workManager.enqueue(request)

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueScheduledSendLogs() UserStatusWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueScheduledSendLogs() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueueScheduledSendLogs() end")
    }

    /**
     * MonitoringBeaconsのスケジュール
     *
     */
    internal fun enqueueScheduledMonitoringBeacons() {
        LogUtil.d(TAG, "enqueueScheduledMonitoringBeacons() start")
        val workManager = WorkManager.getInstance()

        // 既存のMonitoringBeaconsWorkをキャンセル
        if (monitoringBeaconsWorkUUID != null) {
            // Cancelling the previous schedule here is what keeps the plain enqueue below from
            // adding a second periodic BeaconWorker.
            workManager.cancelWorkById(monitoringBeaconsWorkUUID!!)
        }

        // 値が0ならデフォルト値に
        beaconListUpdateIntervalSeconds =
            PrefUtil.getInt(context, Define.PREF_FILE_BB_LOCATION, Define.PREF_KEY_UPDATE_INTERVAL)
        if (beaconListUpdateIntervalSeconds == 0) {
            beaconListUpdateIntervalSeconds = Define.ATBMS_UPDATE_INTERVAL_DEFAULT
        }

        // Each periodic run sends beacon id 0 with forceUpdate 1, a forced list refresh, while the
        // one-off refresh after authorization uses forceUpdate 0.
        val request = PeriodicWorkRequest
            .Builder(
                BeaconWorker::class.java,
                beaconListUpdateIntervalSeconds.toLong(),
                TimeUnit.SECONDS
            )
            .addTag(Define.WORKER_TAG)
            .setInputData(
                workDataOf(
                    BeaconInputKeys.DETECTED_BEACON_ID.key to 0,
                    BeaconInputKeys.FORCE_UPDATE.key to 1
                ))
            .setConstraints(Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        workManager.enqueue(request)

        Handler(Looper.getMainLooper()).post {
            // A periodic run never reaches SUCCEEDED: when a run ends the work is ENQUEUED again for its next period,
            // so an ENQUEUED after the first state seen is a finished run.
            var lastState: WorkInfo.State? = null
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueueScheduledMonitoringBeacons() UserStatusWorker state -> ${it.state}")

                // After each finished run the geofence scan restarts first, then the interval
                // preference is read again to see whether the schedule must change.
                if (lastState != null && it.state == WorkInfo.State.ENQUEUED) {

                    // ジオフェンススキャン停止
                    bbGeofenceManager?.stopScan()
                    // ジオフェンススキャン開始
                    bbGeofenceManager?.startScan()

                    // もし、前のと違っていたら、Workerを再エンキューする（同じ場合はスケジュールを止めない）
                    // A stored 0 stands for the default interval, as when the request was built.
                    if (
                        (PrefUtil.getInt(context,
                        Define.PREF_FILE_BB_LOCATION,
                        Define.PREF_KEY_UPDATE_INTERVAL).takeIf { it != 0 } ?: Define.ATBMS_UPDATE_INTERVAL_DEFAULT) != beaconListUpdateIntervalSeconds
                    ) {
                        // Example: with 300 scheduled, a stored 0 maps to the default and nothing
                        // is rescheduled if the default is 300, while a stored 600 differs and
                        // rebuilds the schedule with 600 seconds.
                        enqueueScheduledMonitoringBeacons()
                    }

                } else if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueueScheduledMonitoringBeacons() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                lastState = it.state
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        // The next call to this method cancels this id before building a new schedule.
        monitoringBeaconsWorkUUID = request.id
        LogUtil.d(TAG, "enqueueScheduledMonitoringBeacons() end")
    }

    // 定期起動のバッチ
    private fun enqueuePeriodicWorker() {
        LogUtil.d(TAG, "enqueuePeriodicWorker() start")
        val workManager = WorkManager.getInstance()

        val request = PeriodicWorkRequest
            .Builder(
                PeriodicWorker::class.java,
                Define.BB_PERIODIC_WORKER_INTERVAL,
                TimeUnit.SECONDS
            )
            .addTag(Define.WORKER_TAG)
            .build()

        // REPLACE under a fixed unique name keeps one PeriodicWorker schedule across repeated
        // initialize calls; its observer only logs failures.
        workManager.enqueueUniquePeriodicWork(
            "jp.valnerio.lib.PeriodicWorker",
            ExistingPeriodicWorkPolicy.REPLACE,
            request
        )

        Handler(Looper.getMainLooper()).post {
            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            liveData.observeForever(object : Observer<WorkInfo?> { override fun onChanged(it: WorkInfo?) {
                it ?: return liveData.removeObserver(this)
                LogUtil.d(TAG, "enqueuePeriodicWorker() PeriodicWorker state -> ${it.state}")

                if (it.state == WorkInfo.State.FAILED) {
                    LogUtil.d(TAG, "enqueuePeriodicWorker() Reason -> ${it.outputData.getString(UserStatusOutputKeys.FAILURE_REASON.key)}")
                }
                if (it.state.isFinished) {
                    liveData.removeObserver(this)
                }
            } })
        }
        LogUtil.d(TAG, "enqueuePeriodicWorker() end")
    }

    /**
     * Copies each worker-side item into the public NotifiedContentInfo in the same order, renaming
     * fields such as contentUrl to url and contentMsg to message; a null list gives an empty list.
     */
    internal fun convertNotifiedContentInfo(res: List<jp.valnerio.worker.api.content.NotifiedContentInfo>?): List<NotifiedContentInfo> {
        val notifiedContentInfo = ArrayList<NotifiedContentInfo>()
        res?.forEach {
            notifiedContentInfo.add(
                NotifiedContentInfo(
                    id = it.id,
                    url = it.contentUrl,
                    richUrl = it.contentRichUrl,
                    imageUrl = it.contentImageUrl,
                    title = it.title,
                    message = it.contentMsg,
                    thumbnailRect = it.contentThumbnailRect,
                    sendCategory = it.contentSendCategory,
                    sendDatetime = it.contentSendDatetime,
                )
            )
        }
        return notifiedContentInfo
    }

    /**
     * Throttled by BB_INFREQUENTLY_TASK_INTERVAL, runs only while monitoring, and then retries
     * authorization if needed, restarts the beacon scan, restarts location requests and resends a
     * pending device token.
     */
    internal fun infrequentlyExecutedTask() {
        LogUtil.d(TAG, "infrequentlyExecutedTask")
        val now = System.currentTimeMillis()

        // INTERVAL時間分通っていなければ処理しない
        if (now - lastInfrequentlyExecutedTaskTime < Define.BB_INFREQUENTLY_TASK_INTERVAL) {
            LogUtil.d(TAG, "INTERVAL経過していないので処理しない")
            return
        }

        // The time is stored before the monitoring check, so a call made while not monitoring
        // still starts a new interval. Example: with interval I, calls at t and t + I/2 run only
        // the first, even if monitoring started in between.
        lastInfrequentlyExecutedTaskTime = now

        // startMonitoringしていなければ処理しない
        if (!isMonitoring()) {
            LogUtil.d(TAG, "startMonitoringしていないので処理しない")
            return
        }

        // 未認証の場合は認証リクエスト、もし認証済みのままなら何もしない
        if (!isApiKeyAuthorized) {
            // Authorization is requested again only while the flag is false; the scan restarts
            // below run either way.
            enqueueApiKeyWorker(isSupportOs())
        }

        // Beaconスキャン停止→開始
        BbBeaconManager.getInstance(context)?.stopScan()
        BbBeaconManager.getInstance(context)?.startScan()

        // GPS更新リクエスト開始
        bbLocationManager?.startRequestLocation()

        // 未送信のDeviceTokenがあれば送信
        if (unsentDeviceToken.length > 0) {
            // A token that is still in unsentDeviceToken is queued again, with the same 5-second
            // delay and KEEP policy as the first attempt.
            enqueueDeviceToken(unsentDeviceToken)
        }
    }
}
