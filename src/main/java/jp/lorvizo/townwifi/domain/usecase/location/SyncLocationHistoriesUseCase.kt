/*
 * Prunes location histories older than KEEP_DAYS, then uploads the rest in chunks of SYNC_LIMIT
 * and deletes each chunk locally once its upload succeeds; every chunk is wrapped in retry(3,
 * 500L), and runCatching swallows a final failure.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.LocationHistoryRepository
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.util.retry

import org.joda.time.DateTime

import timber.log.Timber

class SyncLocationHistoriesUseCase @Inject constructor(private val repository: LocationHistoryRepository) {
  suspend operator fun invoke(): Boolean {
    repository.deleteBefore(DateTime.now().minusDays(KEEP_DAYS))

    // Nothing left after pruning returns false; otherwise 250 rows, for example, upload as chunks
    // of 100, 100 and 50.
    val histories = repository.getAll().ifEmpty { return false }
    // Only chunks that were synced successfully are removed locally
    histories.chunked(SYNC_LIMIT).forEach { list: List<LocationHistory> ->
      runCatching { sync(list) }.onSuccess { repository.delete(list) }
    }

    // True only means histories existed, not that every chunk uploaded.
    return true
  }

  private suspend fun sync(histories: List<LocationHistory>) = retry(3, 500L) {
    Timber.v("syncing - count=${histories.size} ${histories.map { it.localId }}")
    repository.sync(histories)
  }

  companion object {
    private const val KEEP_DAYS = 7
    private const val SYNC_LIMIT = 100
  }
}
