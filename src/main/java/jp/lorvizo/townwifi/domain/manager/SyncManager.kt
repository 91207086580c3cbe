/*
 * Schedules one-off background sync jobs through WorkManager, one unique job per worker class.
 * Each request requires an unmetered network, is named after its worker's class name, and is
 * enqueued with KEEP, so a repeat call while a job of that class is still unfinished is ignored.
 * syncAll enqueues five independent jobs without chaining them, so they run in no fixed order.
 * Only the user and Wi-Fi syncs pass input data, built from the force flag.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import jp.lorvizo.townwifi.work.BaseSyncWorker
import jp.lorvizo.townwifi.work.SyncCampaignTrackingsWorker
import jp.lorvizo.townwifi.work.SyncConnectionWorker
import jp.lorvizo.townwifi.work.SyncLocationHistoriesWorker
import jp.lorvizo.townwifi.work.SyncUserWorker
import jp.lorvizo.townwifi.work.SyncWifisSyncWorker

object SyncManager {
    private data class UniqueWorkerRequest(
            val uniqueWorkerName: String,
            val request: OneTimeWorkRequest
    )

    /**
     * Shared by every request, so no job starts until an unmetered network is available.
     */
    private val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .build()

    /**
     * Because of KEEP, force=true does not replace an already queued SyncUserWorker; the queued
     * job keeps its own input data.
     */
    fun syncUser(context: Context, force: Boolean) {
        // ワーカーを起動
        sync<SyncUserWorker>(context, BaseSyncWorker.createParams(force))
    }

    fun syncWifis(context: Context, force: Boolean) {
        // ワーカーを起動
        sync<SyncWifisSyncWorker>(context, BaseSyncWorker.createParams(force))
    }

    fun syncAll(context: Context, force: Boolean) {
        // マイデータ全取得
        syncUser(context, force)
        // 参加ワイファイ全取得
        syncWifis(context, force)
        // 接続履歴送信
        syncConnections(context)
        // キャンペーン選択履歴送信
        syncCampaignTrackings(context)
        // 位置情報送信
        syncLocationHistories(context)
    }

    /**
     * T must be reified so that T::class.java is available at runtime for both the unique name and
     * the request builder.
     */
    private inline fun <reified T : CoroutineWorker> sync(context: Context, params: Data? = null) {
        val (name, request) = requestOneTime<T>(constraints, params)
        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * Input data is set only when params is non-null. Since the name is T's class name, any two
     * calls for the same worker share one unique-work slot.
     */
    private inline fun <reified T : CoroutineWorker> requestOneTime(constraints: Constraints, params: Data? = null): UniqueWorkerRequest {
        val name = T::class.java.name
        val requestBuilder = OneTimeWorkRequest.Builder(T::class.java).setConstraints(constraints)
        if (params != null) requestBuilder.setInputData(params)
        return UniqueWorkerRequest(name, requestBuilder.build())
    }

    /**
     * The connection, campaign-tracking and location jobs carry no input data, so a repeat call
     * while one is pending changes nothing.
     */
    fun syncConnections(context: Context) {
        val (name, request) = requestOneTime<SyncConnectionWorker>(constraints)
        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
    }

    fun syncCampaignTrackings(context: Context) {
        val (name, request) = requestOneTime<SyncCampaignTrackingsWorker>(constraints)
        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
    }

    fun syncLocationHistories(context: Context) {
        val (name, request) = requestOneTime<SyncLocationHistoriesWorker>(constraints)
        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request)
    }
}
