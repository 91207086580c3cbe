/*
 * Sends one detected wildcard beacon's reading, location and device model to a server, then stores
 * the returned records locally as a WorkManager job. doWork checks that Realm is available and
 * reads the API key and user id from stored settings. It takes the beacon and location values from
 * inputData and calls the service synchronously through Retrofit. When the body has status "OK"
 * and data, GeoDao saves the contents, groups and detected beacon, and CachedBeaconDao swaps the
 * cached wildcard id for the returned beacon id. Non-2xx responses, non-OK statuses and
 * IOExceptions end as success with beacon id -1; Realm errors, missing settings and a null body
 * end as failure with a reason.
 */
package jp.valnerio.worker.api.wildcardbeacon

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.GsonBuilder
import io.realm.Realm
import java.io.IOException
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.CachedBeaconDao
import jp.valnerio.dao.GeoDao
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class WildcardBeaconWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    init {
        // Runs when the worker is constructed, so Realm is initialised with this context before
        // doWork reaches RealmManager or the DAOs.
        Realm.init(context)
    }

    companion object {
        private const val TAG = "WildcardBeaconWorker"
        const val NAME: String = "jp.valnerio.worker.api.apikey.WildcardBeaconWorker"
    }

    override fun doWork(): Result {
        LogUtil.d(
            TAG,
            "ワイルドカードビーコン取得開始")

        // Realmにアクセス出来なかった場合はエラーを返す。
        try {
            // An unavailable Realm and an exception while checking it both produce the same
            // failure reason.
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(workDataOf(WildcardBeaconOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(WildcardBeaconOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }

        // data from BbSettingDao
        val bbSetting = BbSettingsDao.getInstance().getBbSettings()
        val apiKey = bbSetting.apiKey
        val userId = bbSetting.userId
        // data from inputData
        val uuid = inputData.getString(WildcardBeaconInputKeys.UUID.key) ?: ""
        val major = inputData.getInt(WildcardBeaconInputKeys.MAJOR.key, 0)
        val minor = inputData.getInt(WildcardBeaconInputKeys.MINOR.key, 0)
        val rssi = inputData.getInt(WildcardBeaconInputKeys.RSSI.key, 0)
        val latitude = inputData.getDouble(WildcardBeaconInputKeys.LATITUDE.key, 0.0)
        val longitude = inputData.getDouble(WildcardBeaconInputKeys.LONGITUDE.key, 0.0)
        val altitude = inputData.getDouble(WildcardBeaconInputKeys.ALTITUDE.key, 0.0)
        val address = inputData.getString(WildcardBeaconInputKeys.ADDRESS.key) ?: ""
        val accuracyHorizontal = inputData.getDouble(WildcardBeaconInputKeys.ACCURACY_HORIZONTAL.key, 0.0)
        val accuracyAltitude = inputData.getDouble(WildcardBeaconInputKeys.ACCURACY_ALTITUDE.key, 0.0)
        val timelag = inputData.getInt(WildcardBeaconInputKeys.TIMELAG.key, 0)
        val detectedDistance = inputData.getDouble(WildcardBeaconInputKeys.DETECTED_DISTANCE.key, 0.0)
        //data from LibraryUtil
        val modelName = LibraryUtil.getModelName()

        //API_KEYがない場合はエラーを返す。
        if(apiKey.isEmpty()){
            return Result.failure(workDataOf(WildcardBeaconOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }

        //USER_IDがない場合はエラーを返す
        if(userId == 0L){
            return Result.failure(workDataOf(WildcardBeaconOutputKeys.FAILURE_REASON.key to "Not found userId."))
        }

        try {
            val gson = GsonBuilder().create()
            // execute() blocks until the response arrives. This is acceptable because
            // Worker.doWork runs on a background thread.
            val response = Retrofit.Builder()
                .baseUrl(Define.ATBMS_SERVER_HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(WildcardBeaconService::class.java)
                .getWildcardBeaconInfo(apiKey, uuid, major, minor, rssi, address,
                    latitude, longitude, altitude, accuracyHorizontal, accuracyAltitude,
                    timelag, detectedDistance, userId, "", modelName)
                .execute()

            if (!response.isSuccessful) {
                // An HTTP error is still reported as success, with -1 as the beacon id, so callers
                // tell "no beacon" apart from a worker failure by that value.
                return Result.Success(workDataOf(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key to -1L))
            }

            response.body()?.let { body ->
                LogUtil.d(TAG, "status: ${body.status} message: ${body.message}")

                // Only the exact status string "OK" goes on to the save steps.
                if (body.status != "OK") {
                    return Result.Success(workDataOf(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key to -1L))
                }

                // The GeoDao records are written first, and the cached beacon's id is then
                // replaced with data.beaconId, matched by uuid, major, minor, address and the
                // reading's coordinates.
                body.data?.let { data ->
                    // 取得したコンテンツ・グループ・ビーコン情報を保存
                    GeoDao.getInstance().run {
                        createContents(data.contents)
                        createUserGroup(data.usergroups)
                        createBeaconGroup(data.groups)
                        createWildcardDetectedBeacon(uuid, major, minor, address, data)
                    }
                    // ワイルドカードのIDを認証済みのIDに置き換える
                    CachedBeaconDao.getInstance().updateCachedBeaconId(data.beaconId, uuid, major, minor, address,latitude, longitude)
                }

                LogUtil.d(
                    TAG,
                    "ワイルドカードビーコン取得終了")
                // When body.data is null, nothing is saved and the output value is null rather
                // than -1.
                return Result.Success(
                    workDataOf(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key to body.data?.beaconId)
                )
            }

            // Reached only when a successful response has no body.
            return Result.failure(workDataOf(WildcardBeaconOutputKeys.FAILURE_REASON.key to "response.body is null."))
        } catch (e: IOException) {
            //通信時に失敗した場合はBeaconIDを-1で返す
            return Result.Success(workDataOf(WildcardBeaconOutputKeys.SUCCESS_BEACON_ID.key to -1L))
        }
    }
}
