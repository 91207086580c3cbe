/*
 * Schedules reminders that ask the user to interact with the captive service, as one chain of
 * one-time work under WORK_NAME. Each run first reads CaptiveService.isForegroundStartedFlow. If
 * it is true, the run cancels the whole unique chain so that no later reminders fire. Otherwise it
 * calls CaptiveService.requestInteraction. doWork always returns success, so each link of the
 * chain lets the next one start.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import jp.lorvizo.townwifi.service.captive.CaptiveService
import timber.log.Timber

class RequestUserInteractionWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        private const val WORK_NAME = "RequestUserInteractionWorker"
        private const val MAX_RETRIES = 3

        /**
         * With KEEP, a call while a chain under WORK_NAME exists changes nothing. Otherwise it
         * builds one immediate run and three delayed runs: run now, then about 12, 24 and 36 hours
         * later, since each delay counts from the end of the link before it.
         */
        fun enqueueIfNotExist(context: Context) {
            Timber.d("enqueueIfNotExist")

            val request = WorkManager
                .getInstance(context)
                .beginUniqueWork(
                    /* uniqueWorkName = */ WORK_NAME,
                    /* existingWorkPolicy = */ ExistingWorkPolicy.KEEP,
                    /* work = */ createImmediateRequest()
                )
                .repeatDelayedRequest(3)
            request.enqueue()
        }

        /**
         * With REPLACE, any current chain is dropped and a new one starts. It holds one delayed
         * request plus MAX_RETRIES - 1 = 2 more, so the runs fall about 12, 24 and 36 hours from
         * now.
         */
        fun enqueueRetriesWithDelay(context: Context) {
            Timber.d("enqueueWithDelay")

            val request = WorkManager
                .getInstance(context)
                .beginUniqueWork(
                    /* uniqueWorkName = */ WORK_NAME,
                    /* existingWorkPolicy = */ ExistingWorkPolicy.REPLACE,
                    /* work = */ createDelayedRequest()
                )
                .repeatDelayedRequest(MAX_RETRIES - 1)
            request.enqueue()
        }

        private fun cancel(context: Context) {
            Timber.d("cancel")

            WorkManager
                .getInstance(context)
                .cancelUniqueWork(WORK_NAME)
        }

        /**
         * Appends `times` delayed requests one after another with then(). Each request waits for
         * the one before it, so a zero count returns the continuation unchanged.
         */
        private fun WorkContinuation.repeatDelayedRequest(times: Int): WorkContinuation {
            var request = this
            repeat(times) {
                request = request.then(createDelayedRequest())
            }
            return request
        }

        private fun createImmediateRequest() = createRequest(null)

        private fun createDelayedRequest() = createRequest(Duration.ofHours(12))

        /**
         * A null duration leaves no initial delay. Every request carries the WORK_NAME tag.
         */
        private fun createRequest(duration: Duration?): OneTimeWorkRequest {
            return OneTimeWorkRequest
                .Builder(RequestUserInteractionWorker::class.java)
                .addTag(WORK_NAME)
                .also {
                    duration?.let { duration ->
                        it.setInitialDelay(duration)
                    }
                }
                .build()
        }
    }

    override fun doWork(): Result {
        Timber.d("doWork - id=$id")

        // Cancelling here stops the rest of the chain once the foreground service is running.
        if (CaptiveService.isForegroundStartedFlow.value) {
            cancel(context)
        } else {
            CaptiveService.requestInteraction(context)
        }

        return Result.success()
    }
}
