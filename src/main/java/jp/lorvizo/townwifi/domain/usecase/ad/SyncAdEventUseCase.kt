/*
 * Uploads a batch of stored ad events and updates the local rows based on the result. It returns
 * the number of events synced or the API error.
 */
package jp.lorvizo.townwifi.domain.usecase.ad

import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.AdEventRepository
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.util.Either
import org.joda.time.DateTime

class SyncAdEventUseCase @Inject constructor(
    private val repository: AdEventRepository
) {
    suspend operator fun invoke(): Either<ApiError, Int> {
        // Events older than 30 days are deleted before the batch is read, so they are never
        // uploaded.
        val keepBorder = DateTime.now().minusDays(KEEP_DAYS)
        repository.deleteBefore(keepBorder)

        val events = repository.getSyncable(LIMIT)
        if (events.isEmpty()) return Either.Right(0)

        val localIds = events.map { it.localId }
        return when (val result = repository.sync(events)) {
            is Either.Left -> {
                // Only General reasons count as a failed attempt. Maintenance and upgrade-required
                // errors leave the retry counts as they are.
                if (result.value.reason !is ApiErrorReason.UnderMaintenance &&
                    result.value.reason !is ApiErrorReason.UpgradeRequired &&
                    result.value.reason is ApiErrorReason.General
                ) {
                    repository.incrementSyncCount(localIds)
                    repository.deleteSyncedOver(MAX_RETRIES)
                }
                Either.Left(result.value)
            }
            is Either.Right -> {
                repository.updateSyncedAt(localIds)
                repository.deleteSynced()
                // The count is the size of this batch, so it is at most 30.
                Either.Right(localIds.size)
            }
        }
    }

    companion object {
        private const val LIMIT = 30
        private const val KEEP_DAYS = 30
        private const val MAX_RETRIES = 10
    }
}
