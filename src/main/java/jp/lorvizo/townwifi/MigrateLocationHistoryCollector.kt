/*
 * Forwards every LocationHistory emitted by a flow into the migration's location history
 * repository, inserting values one at a time.
 */
package jp.lorvizo.townwifi

import jp.lorvizo.townwifi.model.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

internal class MigrateLocationHistoryCollector(private val migration: Migration) : FlowCollector<LocationHistory> {
    override suspend fun emit(value: LocationHistory) {
        migration.locationHistoryRepository.insert(value)
    }
}
