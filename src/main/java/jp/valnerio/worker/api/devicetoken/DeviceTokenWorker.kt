/*
 * Registers a push device token with the server as a WorkManager job. doWork first fails if Realm
 * is unusable or retries are exhausted. It then reads the stored settings, user status and SDK
 * config, and retries while the API key is unauthorized or a required agreement is missing. Once
 * those pass, it posts the token through DeviceTokenService synchronously. It maps HTTP errors to
 * retry, and maps bad bodies, a missing token or I/O errors to failure with a reason under
 * FAILURE_REASON.
 */
package jp.valnerio.worker.api.devicetoken

import android.content.Context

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
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LogUtil

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DeviceTokenWorker(private val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        const val NAME = "jp.valnerio.worker.api.apikey.DeviceTokenWorker"
        private const val TAG = "DeviceTokenWorker"
    }

    /**
     * Realm is initialised at construction so that the availability check and the DAO reads in
     * doWork can use it.
     */
    init {
        Realm.init(context)
    }

    override fun doWork(): Result {

        LogUtil.d(TAG, "デバイストークン登録開始")

        try {
            // A false result and a thrown exception both yield the same Realm-error failure.
            if (!(RealmManager.getInstance().isAvailable())) {
                return Result.failure(workDataOf(
                    DeviceTokenOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(
                DeviceTokenOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }

        // runAttemptCount starts at 0, so runs 0 through 10 proceed and the twelfth run, at count
        // 11, fails without contacting the server.
        if (runAttemptCount > 10) {
            return Result.failure(workDataOf(
                DeviceTokenOutputKeys.FAILURE_REASON.key to "Limit retry."))
        }

        val bbSettingsDao = BbSettingsDao.getInstance()
        val bbSettings = bbSettingsDao.getBbSettings()

        val userStatusDao = UserStatusDao.getInstance()
        val userStatus = userStatusDao.getUserStatus()

        val sdkConfigDao = SdkConfigDao.getInstance()
        val sdkConfig = sdkConfigDao.getSdkConfig()

        // These waiting states return retry rather than failure, so WorkManager reschedules the
        // job, and each retry counts toward the limit above.
        if (userStatus.apikey_authorized != 1) {            // APIキーが未だ認証されていない場合
            return Result.retry()
        }

        // Agreement counts as given only for a positive timestamp: a timestamp of 0 with agreement
        // required retries, while isAgreementNotRequired skips the check.
        if (bbSettings.agreementTimeStamp <= 0 && !sdkConfig.isAgreementNotRequired) {             // 同意が必要で未同意の場合
            return Result.retry()
        }

        val deviceToken = inputData.getString(DeviceTokenInputKeys.TOKEN.key)

        // A missing token is a permanent failure, since retrying cannot supply input data.
        if (deviceToken != null) {

            // A new client is built on each run. The service returns a plain Call, and execute()
            // blocks, which doWork's background thread permits.
            try {
                // Gson インスタンスを作成してスネークケースを有効化
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

                // Retrofit インスタンスを作成
                val retrofit = Retrofit.Builder().baseUrl(Define.ATBMS_SERVER_HOST)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()

                // サービスインターフェース経由で API を呼び出す
                val service = retrofit.create(DeviceTokenService::class.java)
                // The stored userId is sent as the userdevice_id form field.
                val call = service.registerDeviceToken(bbSettings.apiKey, deviceToken, bbSettings.userId)

                // 同期的に待つ
                val response = call.execute()

                // A non-2xx status is treated as transient and retried, whereas a 2xx reply whose
                // status is not "OK" fails permanently with the server's message, which may be
                // null.
                if (!response.isSuccessful) {
                    return Result.retry()
                } else {
                    val responseBody = response.body()

                    if (responseBody == null) {
                        return Result.failure(workDataOf(
                            DeviceTokenOutputKeys.FAILURE_REASON.key to "response.body is null."))
                    } else {
                        if (responseBody.status != "OK") {
                            return Result.failure(workDataOf(
                                DeviceTokenOutputKeys.FAILURE_REASON.key to responseBody.message))
                        }
                    }
                }
            } catch (e: IOException) {
                // Only IOException is caught here, and it ends the work instead of retrying.
                return Result.failure(workDataOf(
                    DeviceTokenOutputKeys.FAILURE_REASON.key to Define.MSG_NETWORK_ERROR))
            }

            LogUtil.d(TAG, "デバイストークン登録完了")

            return Result.success()
        } else {
            return Result.failure(workDataOf(
                DeviceTokenOutputKeys.FAILURE_REASON.key to "Not found token.")
            )
        }
    }
}
