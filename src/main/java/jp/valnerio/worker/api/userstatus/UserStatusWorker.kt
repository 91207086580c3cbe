/*
 * Runs as a WorkManager job that fetches the user's status from the server with the stored API key
 * and stores the result locally. doWork first checks that the Realm database is usable, then reads
 * the API key through BbSettingsDao, builds a Retrofit client for UserStatusService and calls it
 * synchronously on the worker thread. On an OK reply it saves the SDK config and the user status
 * stamped with the current time. Permanent problems return Result.failure with a reason under
 * UserStatusOutputKeys.FAILURE_REASON, while an unsuccessful HTTP response returns Result.retry so
 * WorkManager runs the job again later.
 */
package jp.valnerio.worker.api.userstatus

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.GsonBuilder
import io.realm.Realm
import java.io.IOException
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.SdkConfigDao
import jp.valnerio.dao.UserStatusDao
import jp.valnerio.entities.local.LocalBbSettings
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LogUtil
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal class UserStatusWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    private val context: Context

    override fun doWork(): Result {
        LogUtil.d(TAG, "ユーザーステータス取得開始")
        try {
            // The database is checked before any DAO call, because the settings read and the saves
            // below depend on it; an exception thrown by the check counts the same as an
            // unavailable database.
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(
                    workDataOf(UserStatusOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(
                workDataOf(
                    UserStatusOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR)
            )
        }
        val bbSettings: LocalBbSettings = BbSettingsDao.getInstance().getBbSettings()
        // An empty key ends the job before any network call, and as a failure rather than a retry,
        // so WorkManager does not rerun it.
        if (bbSettings.apiKey.length == 0) {
            return Result.failure(
                workDataOf(UserStatusOutputKeys.FAILURE_REASON.key to "Not found API Key.")
            )
        }
        try {
            val gson = GsonBuilder().create()
            val retrofit = Retrofit.Builder()
                .baseUrl(Define.ATBMS_SERVER_HOST)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            val service = retrofit.create(
                UserStatusService::class.java
            )
            val call = service.getStatus(bbSettings.apiKey)
            // execute blocks until the reply arrives, which works because doWork already runs off
            // the main thread; a network error surfaces as the IOException caught below.
            val response = call.execute()
            // A non-2xx HTTP status is treated as temporary and retried, unlike a missing body or
            // a server-reported error.
            if (!response.isSuccessful) {
                return Result.retry()
            }
            val body = response.body()
            if (body == null) {
                return Result.failure(
                    workDataOf(UserStatusOutputKeys.FAILURE_REASON.key to "response.body is null.")
                )
            }
            // Any status other than "OK" fails the job and passes the server's message on as the
            // reason.
            if (body.status != "OK") {
                return Result.failure(
                    workDataOf(UserStatusOutputKeys.FAILURE_REASON.key to body.message)
                )
            }

            // SDKコンフィグの保存・更新
            val data: ResponseData? = body.data
            // When data is absent the job still ends in success without saving anything.
            if (data != null) {
                SdkConfigDao.getInstance().saveSdkConfigFromUserStatus(data)
                UserStatusDao.getInstance()
                    .setUserStatus(
                        status = data.userStatus,
                        lastCheckUserStatusTime = System.currentTimeMillis()
                    )
            }
        } catch (e: IOException) {
            return Result.failure(
                workDataOf(UserStatusOutputKeys.FAILURE_REASON.key to Define.MSG_NETWORK_ERROR)
            )
        }
        LogUtil.d(TAG, "ユーザーステータス取得完了")
        return Result.success()
    }

    companion object {
        const val NAME: String = "jp.valnerio.worker.api.apikey.UserStatusWorker"
        private const val TAG = "UserStatusWorker"
    }

    init {
        this.context = context
        // Realm is initialised during construction so that it is ready when doWork runs.
        Realm.init(this.context)
    }
}
