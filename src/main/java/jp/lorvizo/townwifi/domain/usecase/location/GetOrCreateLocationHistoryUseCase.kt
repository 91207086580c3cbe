/*
 * Returns the history row matching a location's fix time, inserting a new row built from the
 * location when none exists. The lookup and any insert run inside one Room transaction, so they
 * commit together.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import androidx.room.withTransaction
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.LocationHistoryRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.LocationHistory
import org.joda.time.DateTime

class GetOrCreateLocationHistoryUseCase @Inject constructor(
    private val repository: LocationHistoryRepository,
    private val database: AppDatabase
) {
    suspend operator fun invoke(location: Location): LocationHistory {
        return database.withTransaction {
            // Rows are matched on Location.time, the fix time in epoch milliseconds, so two
            // locations with the same timestamp resolve to one row.
            val history = repository.findByMeasuredAt(DateTime(location.time))
            if (history != null) {
                history
            } else {
                // The object built here is the one returned, both to the caller and to flow
                // collectors.
                LocationHistory(location).also {
                    repository.insert(it)
                }
            }
        }
    }
}
