/*
 * Once a day, on an unmetered network, asks the repository to sync its current notification
 * settings when they are marked dirty. start schedules the periodic run. Each run checks isDirty
 * and then passes the repository's own value to sync.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository

class PointNotificationSettingsWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val repository: NotificationSettingsRepository
) : CoroutineWorker(context, params) {

    companion object {
        private val REPEAT_INTERVAL: Pair<Long, TimeUnit> = 24L to TimeUnit.HOURS

        fun start(context: Context) {
            val period = PeriodicWorkRequestBuilder<PointNotificationSettingsWorker>(
                REPEAT_INTERVAL.first,
                REPEAT_INTERVAL.second
            ).setConstraints(constraints).build()

            WorkManager.getInstance(context).apply {
                // Work tagged with this class's name is cancelled first. KEEP then enqueues a new
                // schedule only when no unfinished work exists under the unique name.
                PointNotificationSettingsWorker::class.java.canonicalName?.let { cancelAllWorkByTag(it) }
                enqueueUniquePeriodicWork(
                    "PointNotificationSettingsWorker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    period
                )
            }
        }

        /**
         * A new Constraints object is built on each read. UNMETERED makes runs wait for a network
         * that is not metered.
         */
        private val constraints: Constraints
            get() = Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build()
    }

    override suspend fun doWork(): Result {
        // When the repository reports no local change there is nothing to sync, so the run ends
        // early and still counts as success.
        if (!repository.isDirty()) {
            return Result.success()
        }
        repository.sync(repository.get())
        return Result.success()
    }
}
