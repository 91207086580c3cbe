/*
 * Refreshes the stored delivery time of the newest information item: it fetches one item from the
 * repository, converts its deliveredAt to a DateTime and saves it. The work runs either as a
 * unique 24-hour periodic request whose first run waits a full period, or as a unique one-shot
 * request. Both kinds need an unmetered network. An API error fails the run, while an empty result
 * or a missing timestamp still succeeds without writing anything.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.Duration
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.ui.extensions.toDateTime
import jp.lorvizo.townwifi.util.Either
import org.joda.time.DateTime

internal class UpdateInformationDeliveredAtWorker @AssistedInject constructor(
    private val informationRepository: InformationRepository,
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val PERIODIC_TAG_NAME = "UpdateInformationDeliveredAtWorker.Periodic"
        private const val ONETIME_TAG_NAME: String = "UpdateInformationDeliveredAtWorker.OneTime"

        /**
         * This is a getter, so each call builds a new Constraints object that requires an
         * unmetered network.
         */
        private val constraints: Constraints
            get() = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .build()

        /**
         * KEEP leaves a periodic job that is already queued in place, so repeated calls do not
         * reset its schedule. Because of the initial delay, the first run comes 24 hours after the
         * job is first enqueued.
         */
        fun start(context: Context) {
            val period = Duration.ofHours(24)
            val periodicWork = PeriodicWorkRequest.Builder(
                UpdateInformationDeliveredAtWorker::class.java,
                period
            )
                .setInitialDelay(period)
                .addTag(PERIODIC_TAG_NAME)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    PERIODIC_TAG_NAME,
                    ExistingPeriodicWorkPolicy.KEEP,
                    periodicWork
                )
        }

        /**
         * REPLACE cancels any pending one-shot job with the same name, so rapid calls collapse
         * into the latest request.
         */
        fun enqueue(context: Context) {
            val work = OneTimeWorkRequest.Builder(UpdateInformationDeliveredAtWorker::class.java)
                .addTag(ONETIME_TAG_NAME)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(ONETIME_TAG_NAME, ExistingWorkPolicy.REPLACE, work)
        }

        /**
         * A null item or a null deliveredAt gives Right(null), and errors stay Left unchanged.
         */
        private suspend fun getDeliveredAt(
            informationRepository: InformationRepository
        ): Either<ApiError, DateTime?> =
            when (val result = getLatestMessage(informationRepository)) {
                is Either.Left -> Either.Left(result.value)
                is Either.Right -> Either.Right(result.value?.deliveredAt?.toDateTime())
            }

        /**
         * Calls get(1, 0) and keeps only the first element, or null when the list is empty. A Left
         * error passes through as it is.
         */
        private suspend fun getLatestMessage(
            informationRepository: InformationRepository
        ): Either<ApiError, Information?> =
            when (val result = informationRepository.get(1, 0)) {
                is Either.Left -> Either.Left(result.value)
                is Either.Right -> Either.Right(result.value.firstOrNull())
            }
    }

    override suspend fun doWork(): Result =
        when (val it = getDeliveredAt(informationRepository)) {
            is Either.Left -> Result.failure()
            is Either.Right -> {
                // A null time means there is nothing to store, so the saved value is left as it
                // is. The result of putDeliveredAt is not checked, and the run reports success
                // either way.
                it.value?.let { deliveredAt -> informationRepository.putDeliveredAt(deliveredAt) }
                Result.success()
            }
        }
}
