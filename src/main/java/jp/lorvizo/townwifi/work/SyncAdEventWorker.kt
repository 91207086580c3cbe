/*
 * Uploads ad events through SyncAdEventUseCase when the device is on an unmetered network. There
 * are two entry points under separate unique names: a 24-hour periodic job and a one-time job
 * delayed by one minute. Both use KEEP, so repeat calls do not reset pending work. The shared
 * companion mutex makes sure that runs in the same process never overlap. The outcome is reported
 * as output data: the failure reason, or the synced count.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import jp.lorvizo.townwifi.domain.usecase.ad.SyncAdEventUseCase
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class SyncAdEventWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val useCase: SyncAdEventUseCase
) : CoroutineWorker(context, workerParams) {

    companion object {
        private const val PERIODIC_TAG_NAME = "SyncAdEventWorker.Periodic"
        private const val ONE_TIME_TAG_NAME = "SyncAdEventWorker.OneTime"

        // Shared across all instances so that only one sync runs at a time
        private val mutex = Mutex()

        /**
         * A getter, so each access builds a fresh Constraints. Both request types require an
         * unmetered network before they run.
         */
        private val constraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()

        /**
         * With KEEP on the periodic name, calling this on every start keeps the existing 24-hour
         * schedule rather than restarting it.
         */
        fun start(
            context: Context
        ) {
            val request = PeriodicWorkRequest
                .Builder(SyncAdEventWorker::class.java, Duration.ofHours(24))
                .addTag(PERIODIC_TAG_NAME)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                /* uniqueWorkName = */ PERIODIC_TAG_NAME,
                /* existingPeriodicWorkPolicy = */ ExistingPeriodicWorkPolicy.KEEP,
                /* periodicWork = */ request
            )
        }

        /**
         * While an earlier one-time request is still pending, further calls are dropped by KEEP. A
         * burst of calls therefore leads to one sync about a minute after the first call, once the
         * network constraint holds.
         */
        fun enqueue(
            context: Context
        ) {
            val request = OneTimeWorkRequest
                .Builder(SyncAdEventWorker::class.java)
                .addTag(ONE_TIME_TAG_NAME)
                .setConstraints(constraints)
                .setInitialDelay(Duration.ofMinutes(1))
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                /* uniqueWorkName = */ ONE_TIME_TAG_NAME,
                /* existingWorkPolicy = */ ExistingWorkPolicy.KEEP,
                /* workRequest = */ request
            )
        }
    }

    override suspend fun doWork(): ListenableWorker.Result {
        // The periodic and one-time jobs may fire together. The lock makes the second wait instead
        // of sending the same events at the same time. withLock releases the lock even though the
        // result is returned from inside it.
        mutex.withLock {
            return when (val result = useCase()) {
                is Either.Left -> {
                    // A Left becomes failure rather than retry. The one-time job is not rerun by
                    // WorkManager, and the periodic job waits for its next interval.
                    Result.failure(
                        Data.Builder()
                            .putString(
                                /* key = */ "reason",
                                /* value = */ result.value.reason.toString()
                            )
                            .build()
                    )
                }
                is Either.Right -> {
                    // A Right carries a value whose toString is stored under "count".
                    Result.success(
                        Data.Builder()
                            .putString(
                                /* key = */ "count",
                                /* value = */ result.value.toString()
                            )
                            .build()
                    )
                }
            }.also {
                Timber.d("doWork - result=%s", it)
            }
        }
    }
}
