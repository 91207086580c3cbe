package jp.lorvizo.townwifi

import io.realm.DynamicRealm

// Copies connections, then location histories, from the realm into their repositories
internal suspend fun Migration.migrateFlows(realm: DynamicRealm) {
    connectionsFlow(realm).collect(MigrateConnectionCollector(this))
    // Runs only after the connections flow completes. An exception there means this never runs.
    locationHistoriesFlow(realm).collect(MigrateLocationHistoryCollector(this))
}
