/*
 * Periodic check that reads CaptiveService's foreground-started flag every 8 hours, starting 8
 * hours after start is called. When the flag is false, it enqueues RequestUserInteractionWorker
 * and cancels its own unique periodic work, so checks stop until start is called again. When the
 * flag is true, the schedule keeps running.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import jp.lorvizo.townwifi.service.captive.CaptiveService
import timber.log.Timber

/**
 * サービスのバイタルチェック処理
 * 本処理は定期的に実行されサービスが起動しているかどうか評価する
 */
class CheckServiceVitalWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        Timber.d("doWork - id=$id")
        if (!CaptiveService.isForegroundStartedFlow.value) {
            RequestUserInteractionWorker.enqueueIfNotExist(context)
            // Cancelling by the unique name stops later runs, while this run still returns
            // success.
            cancel(context)
        }
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "CheckServiceVitalWorker"

        /**
         * バイタルチェックを開始する
         */
        fun start(context: Context) {
            Timber.d("start")
            // CANCEL_AND_REENQUEUE replaces any schedule already held under WORK_NAME, so repeated
            // start calls leave one schedule with a fresh delay.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, createRequest())

        }

        /**
         * バイタルチェックを停止する
         */
        private fun cancel(context: Context) {
            Timber.d("cancel")
            WorkManager.getInstance(context).cancelUniqueWork((WORK_NAME))
        }

        private fun createRequest() =
            Duration.ofHours(8).let {
                PeriodicWorkRequest.Builder(CheckServiceVitalWorker::class.java, it)
                    .addTag(WORK_NAME)
                    .setInitialDelay(it)
                    .build()
            }
    }
}
