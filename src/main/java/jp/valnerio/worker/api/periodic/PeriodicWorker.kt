/*
 * Runs a WorkManager job that has BbManager perform its infrequently executed task, with Realm
 * initialized in the constructor before doWork is called. Any exception is printed and reported as
 * a failure whose output maps the log-sending failure-reason key to the unknown-error message;
 * otherwise, even when getInstance returns null, the job reports success.
 */
package jp.valnerio.worker.api.periodic

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import io.realm.Realm

import jp.valnerio.Define
import jp.valnerio.manager.BbManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.worker.api.log.SendLogOutputKeys

/**
 * 定期処理を行うWorker
 *
 * @constructor
 * PeriodicWorkerのインスタンスを作成する
 *
 * @param context Context
 * @param workerParameters WorkerParameter
 */
class PeriodicWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    companion object {
        private const val TAG = "PeriodicWorker"

        /** ワーカー名 */
        const val NAME = "jp.valnerio.lib.PeriodicWorker"
    }

    init {
        // Happens at construction, so Realm is set up before the manager is used in doWork.
        Realm.init(context)
    }

    /**
     * 定期処理を行う
     *
     * @return Worker Result
     */
    override fun doWork(): Result {
        LogUtil.d(TAG, "定期処理実行")
        try {
            val bbManager = BbManager.getInstance(context)
            // 低頻度で行う処理を実行する
            bbManager?.infrequentlyExecutedTask()
        } catch (e: Exception){
            e.printStackTrace()
            return Result.failure(
                workDataOf(SendLogOutputKeys.FAILURE_REASON.key to Define.MSG_UNKNOWN_ERROR)
            )
        }
        return Result.success()
    }
}
