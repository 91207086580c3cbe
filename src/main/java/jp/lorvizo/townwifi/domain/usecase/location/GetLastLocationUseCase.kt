/*
 * Gets the last known location from the repository and, when one exists, makes sure a history row
 * is stored for it before returning that same location to the caller.
 */
package jp.lorvizo.townwifi.domain.usecase.location

import android.location.Location
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.LocationRepository

class GetLastLocationUseCase @Inject constructor(
    private val repository: LocationRepository,
    private val getOrCreateLocationHistoryUseCase: GetOrCreateLocationHistoryUseCase
) {

    /**
     * Returns null when the repository has no last location; the history step is then skipped and
     * nothing is written.
     */
    suspend operator fun invoke(): Location? {
        val location = repository.getLastLocation()
        // Make sure a history entry exists for the last known location
        location?.let { getOrCreateLocationHistoryUseCase(location) }
        return location
    }
}
