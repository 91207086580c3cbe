/*
 * Uploads locally stored content, beacon and location logs to a server as a WorkManager task, then
 * deletes the sent logs. doWork checks Realm, takes a lock kept in shared preferences, checks the
 * API key, authorization and user id, and reads logs up to the cutoff mLogSendTime. The logs share
 * one budget of maxNumberOfLogs, filled in order content, beacon, location: with 100 allowed, 30
 * content and 50 beacon logs, location gets 20. The batch and device details go into a RequestBody
 * that is posted synchronously through Retrofit. runSuccessTask or runFailureTask then updates the
 * stored state and sets the status back to STOP.
 */
package jp.valnerio.worker.api.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.gson.GsonBuilder

import io.realm.Realm

import java.io.IOException

import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.LogDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.local.LocalBeaconLog
import jp.valnerio.entities.local.LocalContentsLog
import jp.valnerio.entities.local.LocalLocationLog
import jp.valnerio.enumurate.WorkManagerStatus
import jp.valnerio.logic.preference.LongPreference
import jp.valnerio.logic.preference.StringPreference
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Keeps its own Context because the notification, permission and locale helpers in doWork need it.
 */
class SendLogWorker(private val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Status string kept in default shared preferences, so every worker instance sees it; holding
     * RUNNING acts as a lock across runs.
     */
    private var runningSendLogWorker by StringPreference(pref, KEY_SEND_LOG_STATUS, "")

    /**
     * Wall-clock time at which the lock was taken; defaults to 0.
     */
    private var lockStartTimeInMillis by LongPreference(pref, KEY_SEND_LOG_LOCK_START_TIME_IN_MILLIS, 0L)

    init {
        // Realm is initialised at construction, before doWork touches RealmManager or any DAO.
        Realm.init(context)
    }

    companion object {

        const val NAME = "jp.valnerio.worker.api.log.SendLogWorker"

        private const val TAG = "SendLogWorker"

        /** 起動状態キー */
        private const val KEY_SEND_LOG_STATUS = "key.bb.workmanager.sendlog.status"

        /**
         * 180000 ms; a lock older than this counts as stale.
         */
        private const val MAX_LOCK_TIME_IN_MILLIS = 3 * 60 * 1000

        /** ロック開始時間 */
        private const val KEY_SEND_LOG_LOCK_START_TIME_IN_MILLIS = "key.bb.workmanager.sendlog.lockStartTimeInMillis"
    }

    /**
     * Cutoff in seconds, fixed when the worker is built; the same value bounds the log queries and
     * the deletes after a successful send.
     */
    val mLogSendTime = System.currentTimeMillis() / 1000

    override fun doWork(): Result {
        LogUtil.d(TAG, "ログ送信開始")

        // This check runs before the lock is taken. Both a false result and an exception return
        // failure without touching the status.
        try {
            // Realmが使用出来る状態か確認
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }

        // 起動中なら終了
        synchronized(SendLogWorker::class.java) {
            if (runningSendLogWorker == WorkManagerStatus.RUNNING.status) {
                Log.i(TAG, "既に起動中のため中断")

                // Example: lock taken at 1,000,000 and now 1,200,000 gives 200,000 > 180,000, so
                // the status is reset. This run still stops, and the next run proceeds.
                if (System.currentTimeMillis() - lockStartTimeInMillis > MAX_LOCK_TIME_IN_MILLIS) {
                    Log.i(TAG, "長時間ロックされているため解除")
                    runningSendLogWorker = WorkManagerStatus.STOP.status
                }

                // Reports success so a skipped run is not treated as an error.
                return Result.success()
            }

            runningSendLogWorker = WorkManagerStatus.RUNNING.status
            lockStartTimeInMillis = System.currentTimeMillis()
        }

        // Read once after taking the lock. sendlog_error_count and last_send_logs_time are later
        // used from this snapshot.
        val bbUserStatus = UserStatusDao.getInstance().getUserStatus()
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        val bbSdkConfig = SdkConfigDao.getInstance().getSdkConfig()

        val apiKey = bbSettings.apiKey
        // From here every check that fails resets the status to STOP before returning.
        if (apiKey.isEmpty()) {
            runningSendLogWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }

        // APIキーの承認状態をチェック
        if (bbUserStatus.apikey_authorized != 1) {
            Log.w(TAG, "Not authrised")
            runningSendLogWorker = WorkManagerStatus.STOP.status
            // Same failure outcome, built with the Result.Failure constructor.
            return Result.Failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to "Not authrised."))
        }

        // UserIdのチェック
        val userId = bbSettings.userId
        // A userId of 0 is treated as not set.
        if (userId == 0L) {
            runningSendLogWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to  "Not found userId."))
        }

        // ログ保存数
        val maxNumberOfLogs = bbSdkConfig.maxNumberOfLogs

        // コンテンツログ
        val contentsLogs = LogDao.getInstance()
            .getContentsLogsDescendingAndDeleteRest(mLogSendTime, maxNumberOfLogs).map { createContentLog(it) }

        // ビーコンログ
        val beaconLogs = LogDao.getInstance()
            .getBeaconLogsDescendingAndDeleteRest(mLogSendTime, maxNumberOfLogs - contentsLogs.size).map { createBeaconLog(it) }

        // 位置情報ログ
        val locationLogs = LogDao.getInstance()
            .getLocationLogsDescendingAndDeleteRest(mLogSendTime, maxNumberOfLogs - contentsLogs.size - beaconLogs.size).map { createLocationLog(it) }

        // Same apiKey value already checked to be non-empty; it is sent as the app id.
        val appId = bbSettings.apiKey
        val timeStamp = System.currentTimeMillis()
        // Consent counts as given once any agreement timestamp above 0 is stored; it is sent as 1
        // or 0.
        val isUserAgree = bbSettings.agreementTimeStamp > 0
        val versionName = Define.ATBMS_VERSION
        // No separator is added, so release "14" gives "Android14".
        val osVersion = "Android" + Build.VERSION.RELEASE
        val notificationAuthority = LibraryUtil.getNotificationAuthorizationStatus(
            context, BbNotificationManager.getInstance(context).channelId)
        val model = LibraryUtil.getModelName()
        val manufacturer = Build.MANUFACTURER
        // Uses applicationContext, while the neighbouring helpers receive the worker's context.
        val locationAuthority = PermissionUtil.getLocationPermission(applicationContext).permission
        val language = LibraryUtil.getLanguage(context)
        val country = LibraryUtil.getCountry(context)
        val isLEEnable = LibraryUtil.isBluetoothEnabled()
        val adId = LibraryUtil.getAdId(context)
        val extra1 = bbSettings.extra1
        val extra2 = bbSettings.extra2


        // Arguments are positional, so their order must match RequestBody's constructor. The two
        // booleans are sent as 1 or 0.
        val requestBody = RequestBody(
            appId, timeStamp,
            userId,
            adId,
            manufacturer,
            model,
            osVersion,
            versionName,
            language,
            country,
            if (isUserAgree) 1 else 0,
            locationAuthority,
            if (isLEEnable) 1 else 0,
            notificationAuthority,
            extra1,
            extra2,
            beaconLogs,
            contentsLogs,
            locationLogs)

        // The upload is skipped only when the batch is empty and the last send was within
        // BB_SENDLOGS_INTERVAL. An empty request is still sent once that interval has passed.
        if((requestBody.beaconLogs.size
               + requestBody.contentLogs.size
               + requestBody.locationLogs.size) <= 0 &&
            (System.currentTimeMillis() - bbUserStatus.last_send_logs_time <= Define.BB_SENDLOGS_INTERVAL)) {
            // Nothing is sent and nothing is deleted; the run falls through to success.
            runningSendLogWorker = WorkManagerStatus.STOP.status
        } else {
            // logsを送信しているのでstatus番地を更新
            UserStatusDao.getInstance().setUserStatus(lastSendLogTime = System.currentTimeMillis())

            // Only IOException is caught. Any other exception leaves the status at RUNNING until
            // the stale-lock check clears it.
            try {
                val gson = GsonBuilder().create()
                // A new Retrofit client is built on each run against Define.ATBMS_SERVER_HOST.
                val retrofit = Retrofit.Builder()
                    .baseUrl(Define.ATBMS_SERVER_HOST)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                val service = retrofit.create(SendLogService::class.java)

                // execute() blocks the worker thread until the response arrives or an IOException
                // is thrown.
                val response = service.sendLogs(requestBody).execute()
                // Any status outside 2xx counts as a failure, and the code is kept in the output
                // data.
                if (!response.isSuccessful) {
                    runFailureTask(bbUserStatus.sendlog_error_count)
                    return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to "response code is ${response.code()}"))
                }

                // response body check
                val replyBody = response.body()
                if (replyBody == null) {
                    runFailureTask(bbUserStatus.sendlog_error_count)
                    return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to "response.body is null."))
                }
                // API success check
                if (replyBody.status != "OK") {
                    // The status must be exactly "OK"; otherwise the server's message becomes the
                    // failure reason.
                    runFailureTask(bbUserStatus.sendlog_error_count)
                    return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to replyBody.message))
                }

                // Logs are deleted only after the server accepted the batch, so a failed send
                // keeps them for the next run.
                runSuccessTask()
            } catch (e: IOException) {
                // Network errors update the error count just like HTTP failures, but report
                // MSG_NETWORK_ERROR.
                runFailureTask(bbUserStatus.sendlog_error_count)
                return Result.failure(workDataOf(SendLogOutputKeys.FAILURE_REASON.key to Define.MSG_NETWORK_ERROR))
            }
        }

        LogUtil.d(TAG, "ログ送信完了")

        // Also reached by the skip path, where no request was made.
        return Result.success()
    }

    /**
     * SendBeaconLogを作成
     */
    private fun createBeaconLog(beaconLog: LocalBeaconLog): SendBeaconLog {
        // Copies each field of the stored beacon log positionally into the outgoing form.
        return SendBeaconLog(beaconLog.eventKind,
            beaconLog.dateTime,
            beaconLog.latitude,
            beaconLog.longitude,
            beaconLog.timezone,
            beaconLog.accuracyHorizontal,
            beaconLog.accuracyVertical,
            beaconLog.altitude,
            beaconLog.timeLag,
            beaconLog.debug,
            beaconLog.rssi,
            beaconLog.groupIds,
            beaconLog.wildcardBeaconId,
            beaconLog.detectedDistance,
            beaconLog.address,
            beaconLog.beaconId,
            beaconLog.noticed,
            beaconLog.uuid,
            beaconLog.major,
            beaconLog.minor)
    }

    /**
     * SendContentLogを作成
     */
    private fun createContentLog(contentsLog: LocalContentsLog): SendContentLog {
        // The sixth argument is always an empty string instead of a field of the stored log.
        return SendContentLog(contentsLog.logCategory,
            contentsLog.contentsId,
            contentsLog.beaconId,
            contentsLog.groupId,
            contentsLog.userGroupId,
            "",
            contentsLog.timezone,
            contentsLog.detectedTime,
            contentsLog.latitude,
            contentsLog.longitude,
            contentsLog.altitude,
            contentsLog.accuracyHorizontal,
            contentsLog.accuracyVertical,
            contentsLog.timeLag)
    }

    /**
     * SendLocationLogを作成
     */
    private fun createLocationLog(locationLog: LocalLocationLog): SendLocationLog {
        // Copies the stored location log field by field; acch and acca are passed through
        // unchanged.
        return SendLocationLog(locationLog.eventKind,
            locationLog.latitude,
            locationLog.longitude,
            locationLog.acch,
            locationLog.acca,
            locationLog.altitude,
            locationLog.locationDate,
            locationLog.localTime,
            locationLog.debug,
            locationLog.timezone)
    }

    /**
     * ログを送信完了した際の処理
     */
    private fun runSuccessTask() {
        // ログを削除
        LogDao.getInstance().deleteBeaconLog(mLogSendTime)
        // All three log types are deleted with the same mLogSendTime cutoff used to select them.
        LogDao.getInstance().deleteContentsLog(mLogSendTime)
        LogDao.getInstance().deleteLocationLog(mLogSendTime)

        // Realmのコンパクト化
        RealmManager.getInstance().compactRealm()

        // エラーをリセット
        UserStatusDao.getInstance().setUserStatus(sendlogErrorCount = 0)

        // The lock is released only after deletion, compaction and the error reset. Runs that
        // start meanwhile see RUNNING and stop.
        runningSendLogWorker = WorkManagerStatus.STOP.status
    }

    /**
     * エラーの処理
     */
    private fun runFailureTask(errorCount: Int) {
        // エラーカウント
        val errorCountTemp = errorCount + 1
        // The count comes from the snapshot read at the start of doWork, so a stored 2 becomes 3.
        LogUtil.d(TAG, "ログ送信エラー回数: $errorCountTemp")
        UserStatusDao.getInstance().setUserStatus(sendlogErrorCount = errorCountTemp)

        // Releases the lock on every failure path that goes through here.
        runningSendLogWorker = WorkManagerStatus.STOP.status
    }
}
