/*
 * Schedules a daily location-permission check, and each run calls trackIfChanged on a
 * LocationPermissionTracker.WorkerTracker.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker

class PermissionCheckWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private val REPEAT_INTERVAL: Pair<Long, TimeUnit> = 24L to TimeUnit.HOURS

        fun start(context: Context) {
            val period = PeriodicWorkRequestBuilder<PermissionCheckWorker>(
                REPEAT_INTERVAL.first,
                REPEAT_INTERVAL.second
            ).build()

            WorkManager.getInstance(context).apply {
                // KEEP leaves an already scheduled run in place. Calling start again therefore
                // does not push the next check back by another 24 hours.
                enqueueUniquePeriodicWork(
                    "PermissionCheckWorker",
                    ExistingPeriodicWorkPolicy.KEEP,
                    period
                )
            }
        }
    }

    /**
     * The tracker is built on first use inside doWork, with the worker itself and its context
     * passed in.
     */
    private val locationPermissionTracker: LocationPermissionTracker.WorkerTracker by lazy {
        LocationPermissionTracker.WorkerTracker(this, context)
    }

    override suspend fun doWork(): Result {
        locationPermissionTracker.trackIfChanged()
        // Success is returned whenever trackIfChanged returns without throwing.
        return Result.success()
    }
}
