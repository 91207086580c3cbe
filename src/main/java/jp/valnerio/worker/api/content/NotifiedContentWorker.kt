/*
 * Fetches already-sent notification contents in the background. doWork checks that Realm is
 * usable, then reads the API key and device id from stored settings. It posts the paging and
 * date-range inputs to the service synchronously, and saves the whole OK response as JSON in
 * default SharedPreferences through notifiedContentResponse. Each failure path returns
 * Result.failure with a reason under the FAILURE_REASON output key.
 */
package jp.valnerio.worker.api.content

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.realm.Realm
import java.io.IOException
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.logic.preference.StringPreference
import jp.valnerio.manager.database.RealmManager
import jp.valnerio.utils.LogUtil
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 送信済みコンテンツ情報を取得する処理
 *
 * @param context アプリケーションのContext.
 * @param workerParameters Worker＃doWork に渡される WorkerParameters.
 */
class NotifiedContentWorker(private val context: Context, workerParameters: WorkerParameters)
    : Worker(context, workerParameters) {
    // インスタンス名を定義する
    companion object {
        /**
         * Equals this class's fully qualified name.
         */
        const val NAME = "jp.valnerio.worker.api.content.NotifiedContentWorker"
        private const val TAG = "NotifiedContentWorker"
    }

    /**
     * プリファレンス
     */
    private val pref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * SharedPreferenceに保存してあるエンドポイントのレスポンス
     */
    var notifiedContentResponse: String by StringPreference(pref, Define.KEY_NOTIFIED_RESPONSE_BODY, "")

    /**
     * Realm初期化
     */
    init {
        // Runs at construction, so Realm is initialized before doWork asks RealmManager whether it
        // is available.
        Realm.init(context)
    }

    /**
     * Worker の処理（非同期）
     * @return 処理の結果
     */
    override fun doWork(): Result {
        LogUtil.d(TAG, "通知コンテンツ取得開始")

        // An exception thrown by the availability check is reported with the same Realm error
        // reason as a false result.
        try {
            // Realmが利用可能かチェックする
            if (!RealmManager.getInstance().isAvailable()) {
                return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to Define.MSG_REALM_ERROR))
        }

        // DBからデバイス情報を取得する
        val bbSettings = BbSettingsDao.getInstance().getBbSettings()
        // インプットパラメータを取得
        val sendCat = inputData.getInt(NotifiedContentInputKeys.SEND_CATEGORY.key, 0)
        // Missing inputs fall back to 0 for page and page size; they are sent as they are, without
        // validation.
        val page = inputData.getInt(NotifiedContentInputKeys.PAGE.key, 0)
        val pageSize = inputData.getInt(NotifiedContentInputKeys.PAGE_SIZE.key, 0)
        // Absent dates stay null and are then left out of the request.
        val from = inputData.getString(NotifiedContentInputKeys.FROM.key)
        val to = inputData.getString(NotifiedContentInputKeys.TO.key)

        val apiKey = bbSettings.apiKey
        val userDeviceId = bbSettings.userId

        // An empty key or a zero user id means the device settings are not ready, so no request is
        // made.
        if (apiKey.isEmpty()) return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "Not found API Key."))
        if (userDeviceId == 0L) return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "Not found userId."))

        try {
            // インスタンスの 生成
            val gson = GsonBuilder().create()
            // A new client is built on each run; the Gson converter maps the JSON reply onto
            // ResponseBody.
            val retrofit = Retrofit.Builder()
                    .baseUrl(Define.ATBMS_SERVER_HOST)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()

            // アクセスの実行（同期）
            val notifiedContentService = retrofit.create(NotifiedContentService::class.java)
            // execute() blocks, which fits here because Worker.doWork runs off the main thread.
            val response = notifiedContentService.getNotifiedContents(apiKey, userDeviceId,
                    sendCat, page, pageSize, from, to).execute()

            // レスポンスの確認
            if (!response.isSuccessful) {
                // Any HTTP code outside 200-299, for example 500, gives the reason "response code
                // is 500".
                return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "response code is ${response.code()}"))
            }
            val responseBody = response.body() ?: return Result.failure(
                    workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to "response.body is null."))
            // A 2xx reply can still carry an application error: any status other than exactly "OK"
            // returns the server message, which may be null.
            if (responseBody.status != "OK") {
                return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to responseBody.message))
            }

            // The parsed body is serialized back to JSON, data included. The stored preference is
            // replaced only when the response is OK.
            val json: String = Gson().toJson(responseBody)
            notifiedContentResponse = json

        } catch (e: IOException) {
            // Only IOException, such as a network or read failure, is caught here; its message
            // becomes the reason.
            return Result.failure(workDataOf(NotifiedContentOutputKeys.FAILURE_REASON.key to e.message))
        }

        // Success carries no output data, so readers must load the result from the preference.
        return Result.success()
    }
}
