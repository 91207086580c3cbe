/*
 * Authenticates the stored API key as a WorkManager job. It checks Realm, reads the stored
 * settings, and gathers device, locale and permission state. It posts all of this once, then maps
 * the outcome to a Result. On an "OK" reply with data, it saves the SDK config, marks the user
 * authorized and stores any returned device id. Each failure puts a reason under
 * ApiKeyOutputKeys.FAILURE_REASON.
 */
package jp.valnerio.worker.api.apikey

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

import io.realm.Realm

import java.io.IOException

import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.enumurate.Authorized
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.notification.BbNotificationManager
import jp.valnerio.utils.LibraryUtil
import jp.valnerio.utils.LogUtil
import jp.valnerio.utils.PermissionUtil

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * APIキー認証を行う
 */
internal class ApiKeyWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    companion object {
        private const val TAG = "ApiKeyWorker"
        const val NAME = "jp.valnerio.worker.api.apikey.ApiKeyWorker"
        /**
         * Sent as bluetooth_enabled when Bluetooth is on; otherwise 0 is sent.
         */
        private const val FLG_AUTHRISED = 1
    }

    /**
     * Realm has to be initialised before the RealmManager availability check in doWork.
     */
    init {
        Realm.init(context)
    }

    override fun doWork(): Result {
        LogUtil.d(TAG, "APIキー認証開始")

        // An unavailable or throwing Realm ends the job with failure, not retry, so it is not
        // rerun.
        try {
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        val apiKey = bbSettings.apiKey
        val userId = bbSettings.userId
        // A stored userId of 0 means no device id has been assigned yet. For example, 0 sends
        // newdevice=1 and 42 sends 0.
        val newDevice = if (userId == 0L) 1 else 0
        // Any positive agreement timestamp counts as terms agreed.
        val termAgreed = if (bbSettings.agreementTimeStamp > 0L) 1 else 0
        val adid = LibraryUtil.getAdId(context)
        val model = LibraryUtil.getModelName()
        val manufacturer = Build.MANUFACTURER
        val os = "Android" + Build.VERSION.RELEASE
        val language = LibraryUtil.getLanguage(context)
        val country = LibraryUtil.getCountry(context)
        val sdk = Define.ATBMS_VERSION
        val locationEnabled = PermissionUtil.getLocationPermission(context).permission
        val bluetoothEnabled = if (LibraryUtil.isBluetoothEnabled()) FLG_AUTHRISED else 0
        val notificationChannelId = BbNotificationManager.getInstance(context).channelId
        val notificationEnabled = LibraryUtil.getNotificationAuthorizationStatus(context, notificationChannelId)

        // An empty key fails before any network call is made, although the device values above are
        // already gathered.
        if (apiKey.isEmpty()) {
            return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        }

        try {
            // Fields without @SerializedName get snake_case names. The annotations on ResponseBody
            // take precedence over this policy.
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

            val retrofit = Retrofit.Builder()
                .baseUrl(Define.ATBMS_SERVER_HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            // パラメータ送信
            val apiKeyService = retrofit.create(ApiKeyService::class.java)
            // execute() blocks, which is acceptable because doWork runs on a WorkManager
            // background thread.
            val response = apiKeyService.authApiKey(
                apiKey,
                userId,
                bluetoothEnabled,
                locationEnabled,
                termAgreed,
                notificationEnabled,
                newDevice,
                adid,
                manufacturer,
                model,
                os,
                language,
                country,
                sdk
            ).execute()

            // Any non-2xx HTTP status asks WorkManager to reschedule the job with backoff.
            if (!response.isSuccessful) {
                return Result.retry()
            }

            val responseBody = response.body()
            if (responseBody == null) {
                return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to "response.body is null."))
            }
            // A body whose status is not exactly "OK" is a permanent failure, and the server's
            // message, which may be null, becomes the reason.
            if (responseBody.status != "OK") {
                return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to responseBody.message))
            }
            // When data is null the job still succeeds, but nothing is saved and the authorized
            // state is not set.
            val data = responseBody.data
            //認証が通った場合は、取得物を保存する
            data?.let { responseData ->
                // SDK設定を保存し、認証済み状態にする
                SdkConfigDao.getInstance().saveSdkConfigFromApiKey(responseData)
                UserStatusDao.getInstance().setUserStatus(authorized = Authorized.AUTHORIZED)
                // The stored userId is overwritten only when the server returns a device id, so
                // the next run sends newdevice=0.
                if (responseData.userDeviceId != null) BbSettingsDao.getInstance().setBbSettings(userId = responseData.userDeviceId)
                Log.d("BbManagedService", "userdevice_id: ${responseData.userDeviceId}")
            }
        } catch (e: IOException) {
            // ネットワーク未接続
            return Result.failure(workDataOf(ApiKeyOutputKeys.FAILURE_REASON.key to Define.MSG_NETWORK_ERROR))
        }

        // An IOException from the call ends the job earlier as a network failure without retry.
        // Other exceptions propagate out of doWork.
        LogUtil.d(TAG, "APIキー認証完了")
        return Result.success()
    }

}
