/*
 * Queues one-time WorkManager jobs that sync users, Wi-Fi data, connections, server settings,
 * campaign trackings and location histories. Each job is enqueued as unique work named after its
 * worker class, with the KEEP policy. If a job of the same kind is still pending or running, the
 * new request is dropped. Every request has the same constraint, so nothing runs until an
 * unmetered network is available. Only the user, Wi-Fi and server-settings jobs carry the force
 * flag as input data; the other three have no input.
 */
package jp.lorvizo.townwifi.manager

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
import jp.lorvizo.townwifi.work.SyncServerSettingsWorker
import jp.lorvizo.townwifi.work.SyncUserWorker
import jp.lorvizo.townwifi.work.SyncWifisSyncWorker

object SyncManager {
    /**
     * Pairs a built request with the unique name it must be enqueued under, so the enqueue step
     * uses the right name.
     */
    private data class UniqueWorkerRequest(
        val uniqueWorkerName: String,
        val request: OneTimeWorkRequest
    )

    /**
     * Shared by every request. On a metered connection, such as mobile data, queued work waits and
     * does not run.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.UNMETERED)
        .build()

    /**
     * Because of KEEP, calling this with force=true while an earlier non-forced sync is still
     * queued does not replace it, so the later force flag is lost.
     */
    fun syncUser(context: Context, force: Boolean) {
        val params = BaseSyncWorker.createParams(force)
        val uniqueWorker = requestOneTime<SyncUserWorker>(constraints, params)

        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    fun syncWifis(context: Context, force: Boolean) {
        val params = BaseSyncWorker.createParams(force)
        val uniqueWorker = requestOneTime<SyncWifisSyncWorker>(constraints, params)
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    fun syncServerSettings(context: Context, force: Boolean) {
        val params = BaseSyncWorker.createParams(force)
        val uniqueWorker = requestOneTime<SyncServerSettingsWorker>(constraints, params)
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    // The worker's class name doubles as its unique work name.
    private inline fun <reified T : CoroutineWorker> requestOneTime(constraints: Constraints, params: Data? = null) : UniqueWorkerRequest {
        val uniqueWorkerName = T::class.java.name
        // Input data is set only when params is non-null. With null, the worker receives
        // WorkManager's empty default Data.
        val request = OneTimeWorkRequest
            .Builder(T::class.java)
            .setConstraints(constraints)
            .apply {
                if (params != null) {
                    setInputData(params)
                }
            }
            .build()

        return UniqueWorkerRequest(uniqueWorkerName, request)
    }

    /**
     * The six jobs are separate unique works with no chaining between them, so this call order
     * does not make them run in that order. force reaches only the three jobs that take params.
     */
    fun syncAll(context: Context, force: Boolean) {
        syncUser(context, force)
        syncWifis(context, force)
        syncConnections(context)
        syncServerSettings(context, force)
        syncCampaignTrackings(context)
        syncLocationHistories(context)
    }

    /**
     * Built inline rather than through requestOneTime, with the same name rule and constraints but
     * no input data.
     */
    fun syncConnections(context: Context) {
        val uniqueWorkerName = SyncConnectionWorker::class.java.name
        val request = OneTimeWorkRequest
            .Builder(SyncConnectionWorker::class.java)
            .setConstraints(constraints)
            .build()
        val uniqueWorker = UniqueWorkerRequest(uniqueWorkerName, request)
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    fun syncCampaignTrackings(context: Context) {
        val uniqueWorkerName = SyncCampaignTrackingsWorker::class.java.name
        val request = OneTimeWorkRequest
            .Builder(SyncCampaignTrackingsWorker::class.java)
            .setConstraints(constraints)
            .build()
        val uniqueWorker = UniqueWorkerRequest(uniqueWorkerName, request)
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    fun syncLocationHistories(context: Context) {
        val uniqueWorkerName = SyncLocationHistoriesWorker::class.java.name
        val request = OneTimeWorkRequest
            .Builder(SyncLocationHistoriesWorker::class.java)
            .setConstraints(constraints)
            .build()
        val uniqueWorker = UniqueWorkerRequest(uniqueWorkerName, request)
        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorker.uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            uniqueWorker.request
        )
    }

    /**
     * Does the same as requestOneTime followed by an enqueue with KEEP, as a single call.
     */
    private inline fun <reified T : CoroutineWorker> sync(context: Context, params: Data? = null) {
        val uniqueWorkerName = T::class.java.name
        val request = OneTimeWorkRequest
            .Builder(T::class.java)
            .setConstraints(constraints)
            .apply {
                if (params != null) {
                    setInputData(params)
                }
            }
            .build()

        WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorkerName,
            ExistingWorkPolicy.KEEP,
            request
        )
    }
}
