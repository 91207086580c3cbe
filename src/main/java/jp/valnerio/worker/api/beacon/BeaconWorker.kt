/*
 * Runs as a WorkManager job that refreshes the stored beacon, geofence, content and holiday data
 * from the server. doWork first checks that Realm is usable. It then takes a lock held in default
 * shared preferences, made of a status string and a start time, so that only one run fetches at a
 * time. Next it checks the API key, authorization, registration, movement and the force-update
 * input, and only then calls the server through callApi. On an OK response it records the fetch
 * position, deletes non-detected beacons and writes the new data through the DAOs; each return
 * after the lock is taken writes STOP.
 */
package jp.valnerio.worker.api.beacon

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.realm.Realm
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import jp.valnerio.BuildConfig
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.GeoDao
import jp.valnerio.dao.HolidayDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.enumurate.WorkManagerStatus
import jp.valnerio.logic.preference.LongPreference
import jp.valnerio.logic.preference.StringPreference
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PrefUtil
import kotlin.math.abs
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 定期的にビーコン情報（コンテンツやジオフェンス情報）を取得するWorker
 */
class BeaconWorker(private val context: Context, workerParameters: WorkerParameters):
        Worker(context, workerParameters) {

    companion object {
        private const val TAG = "BeaconWorker"
        const val NAME = "jp.valnerio.worker.api.beacon.BeaconWorker"

        private const val KEY_MONITORRING_BEACONS_STATUS = "key.bb.workmanager.monitoringbeacons.status"
        private const val KEY_MONITORRING_BEACONS_LOCK_START_TIME_IN_MILLIS = "key.bb.workmanager.monitoringbeacons.lockStartTimeInMillis"

        /**
         * 180000 ms is three minutes; a RUNNING status whose start time is older than this counts
         * as stale.
         */
        private const val MAX_LOCK_TIME_IN_MILLIS = 180000
    }

    /**
     * Default shared preferences back both lock properties, so the lock is seen by every worker
     * instance and outlasts this one.
     */
    private val pref = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * ビーコンの監視処理の実行状態
     * 現状実行中のワーカーが居るのかを示す
     */
    private var runningMonitoringBeaconsWorker by StringPreference(pref, KEY_MONITORRING_BEACONS_STATUS, "")

    /**
     * ワーカーがロックされた開始時刻
     */
    private var lockStartTimeInMillis by LongPreference(pref, KEY_MONITORRING_BEACONS_LOCK_START_TIME_IN_MILLIS, 0)

    init {
        // Realm is initialised here, before doWork reaches RealmManager or any DAO.
        Realm.init(context)
    }

    override fun doWork(): Result {

        LogUtil.d(TAG, "ビーコンリスト取得開始")

        // Realmが利用できない
        try {
            // This check runs before the lock is taken, so its failures have no status to reset.
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }

        // 既に動作中のtaskがあるならば中断する
        // 3分以上監視が停止されていないときはロックを解除する
        synchronized(BeaconWorker::class.java) {
            // The check and the set share one monitor on the class object, so two runs in one
            // process cannot both see STOP and both set RUNNING. A run that finds RUNNING does no
            // work. If the lock is stale, that run writes STOP so the next run can proceed.
            // Example: a lock taken at t=0 and seen at t=200000 gives 200000 > 180000, so it is
            // cleared; seen at t=100000, it is left alone.
            if (runningMonitoringBeaconsWorker == WorkManagerStatus.RUNNING.status) {
                Log.i(TAG, "既に起動中のため中断")
                if (System.currentTimeMillis() - lockStartTimeInMillis > MAX_LOCK_TIME_IN_MILLIS) {
                    Log.i(TAG, "長時間ロックされているため解除")
                    runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
                }
                return Result.success()
            }

            // The start time is recorded with the status so that later runs can judge whether the
            // lock is stale.
            runningMonitoringBeaconsWorker = WorkManagerStatus.RUNNING.status
            lockStartTimeInMillis = System.currentTimeMillis()
        }

        // 設定などの取得
        val settings = BbSettingsDao.getInstance().getBbSettings()
        val status = UserStatusDao.getInstance().getUserStatus()
        // A missing input key reads as 0, and the map always holds both keys, so the later !!
        // lookups cannot fail.
        val inputParams = inputData.run {
            mapOf(
                    BeaconInputKeys.DETECTED_BEACON_ID to getInt(BeaconInputKeys.DETECTED_BEACON_ID.key, 0),
                    BeaconInputKeys.FORCE_UPDATE to getInt(BeaconInputKeys.FORCE_UPDATE.key, 0)
            )
        }

        // APIキーが無い
        if (settings.apiKey.isEmpty()) {
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }
        // 認証が完了してない
        if (status.apikey_authorized != 1) {
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not authrised."))
        }

        // ユーザーが登録されていない(bbserverに問い合わせてない
        if (settings.userId == 0L) {
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "Not register device."))
        }

        // イベントが発生しておらず、かつ、位置情報が対して移動していなければ何もしない
        if ((status.beacon_update_lon >= 0)
                && (status.beacon_update_lat >= 0)
                && (inputParams[BeaconInputKeys.DETECTED_BEACON_ID]!! <= 0)
                && (abs(status.beacon_update_lat - status.last_lat) < Define.ATBMS_LOCATION_MOVED_THRESHOLD)
                && (abs(status.beacon_update_lon - status.last_lon) < Define.ATBMS_LOCATION_MOVED_THRESHOLD)) {
            // This is reached only when a fetch position is stored (both coordinates
            // non-negative), no beacon was detected (ID 0 or less), and both latitude and
            // longitude have moved less than the threshold. A negative stored coordinate bypasses
            // this skip.
            LogUtil.d(NAME, "緯度経度が変わってないので無視")
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.success()
        }


        // 強制更新フラグが無く、かつデータが存在する場合は処理を飛ばす
        if ((inputParams[BeaconInputKeys.FORCE_UPDATE] == 0) && (GeoDao.getInstance().beaconCount > 0)) {
            // Any nonzero FORCE_UPDATE, or an empty beacon store, lets the fetch go ahead.
            LogUtil.d(NAME, "force_update==0 かつビーコンリストが存在するので無視")
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.success()
        }

        // An IOException fails the work. Any other exception resets the status to STOP and is
        // rethrown.
        try {
            // API Call
            val rangeId = PrefUtil.getInt(context, Define.PREF_FILE_BB_LOCATION, Define.PREF_KEY_RANGE_ID)
            // rangeId is read from the same preference that a successful response overwrites with
            // data.range, so each request sends the range from the previous response.
            val response = callApi(
                    apiKey = settings.apiKey,
                    userId = settings.userId,
                    lat = status.last_lat,
                    lon = status.last_lon,
                    rangeId = rangeId,
                    detectId = inputParams[BeaconInputKeys.DETECTED_BEACON_ID]!!)

            // A non-2xx HTTP response asks WorkManager to retry. A null body or a non-OK status
            // ends in failure instead.
            if (!response.isSuccessful) {
                runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
                return Result.retry()
            }

            // レスポンスを評価する
            val resBody = response.body()
            // deleteNonDetectedBeacon has not run yet at this point, so this failure and the
            // status check below keep the stored list.
            if (resBody == null) {
                runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
                return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to "response.body is null."))
            }

            if (resBody.status != "OK") {
                runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
                return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to resBody.message))
            }

            // 位置情報更新時間と取得時の位置を更新
            UserStatusDao.getInstance().setUserStatus(
                    lastBeaconListUpdateTime = System.currentTimeMillis(),
                    beaconUpdateLongitude = status.last_lon,
                    beaconUpdateLatitude = status.last_lat
            )

            // 現状の有効なビーコン情報を削除する
            GeoDao.getInstance().deleteNonDetectedBeacon()

            // 本番リリース以外ではレスポンス情報を保存
            if (BuildConfig.FLAVOR != "bb_product" || BuildConfig.BUILD_TYPE == "debug") {
                // This runs only for flavors other than bb_product, or for debug builds. It
                // overwrites the saved entry with a timestamp, the position and the body's text.
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                PrefUtil.setString(context, Define.PREF_FILE_BB_TEST, Define.PREF_KEY_BEACONLIST_JSON,
                        sdf.format(Date()) + "\n" + status.last_lat + "," + status.last_lon + "\n" + resBody.toString())
            }

            // ジオフェンス情報などの更新
            val data = resBody.data
            // When data is null the run still succeeds, having recorded the fetch position and
            // deleted non-detected beacons without writing replacements.
            if (data != null) {
                // An interval of zero or less keeps the stored interval.
                if (data.interval > 0) {
                    LogUtil.d(TAG, "next interval:" + data.interval)
                    // 設定された値に更新する
                    PrefUtil.setInt(context, Define.PREF_FILE_BB_LOCATION,
                            Define.PREF_KEY_UPDATE_INTERVAL, data.interval)
                }
                // Unlike the interval, a range of 0 is accepted; only negative values keep the
                // stored range.
                if (data.range >= 0) {
                    PrefUtil.setInt(context, Define.PREF_FILE_BB_LOCATION,
                            Define.PREF_KEY_RANGE_ID, data.range)
                }

                // These are the thresholds, masks and parameters that the user-status record holds
                // for later use.
                UserStatusDao.getInstance().setUserStatus(data.locationDistanceThreshold, data.maskBeaconId,
                        data.maskRssi, data.locationDigits, data.attributeParams)

                HolidayDao.getInstance().updateHoliday(data.holiday)

                // The five create calls repopulate the store after deleteNonDetectedBeacon, in
                // this order.
                val geoDao = GeoDao.getInstance()
                geoDao.createContents(data.contents)
                geoDao.createUserGroup(data.usergroups)
                geoDao.createBeaconGroup(data.groups)
                geoDao.createGeofence(data.geofences)
                geoDao.createBeacons(data.beacons)
            }
        } catch (e: IOException) {
            // An IOException, such as a network failure during execute(), ends in failure with the
            // network message rather than a retry.
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            return Result.failure(workDataOf(BeaconOutputKeys.FAILURE_REASON.key to Define.MSG_NETWORK_ERROR))
        } catch (e: Exception) {
            runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status
            // The status is reset before rethrowing so that the next run is not locked out for
            // three minutes.
            throw e
        }

        // Normal completion releases the lock.
        runningMonitoringBeaconsWorker = WorkManagerStatus.STOP.status

        LogUtil.d(TAG, "ビーコンリスト取得終了")

        return Result.success()
    }

    /**
     * API呼出を実行する
     */
    private fun callApi(apiKey: String, userId: Long, lat: Double, lon: Double, rangeId: Int, detectId: Int): Response<ResponseBody> {
        // LOWER_CASE_WITH_UNDERSCORES maps a field such as locationDistanceThreshold to the JSON
        // name location_distance_threshold.
        val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()

        // A new Retrofit instance is built on every call, using the Gson set up above.
        val retrofit = Retrofit.Builder()
                .baseUrl(Define.ATBMS_SERVER_HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        val monitoringBeacons = retrofit.create(BeaconService::class.java)

        // execute() blocks until the response arrives, which doWork can afford because it already
        // runs off the main thread.
        return monitoringBeacons.getMonitoringBeacons(apiKey, userId, lat, lon, rangeId, detectId).execute()
    }
}
