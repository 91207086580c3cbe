/*
 * Forwards each Connection emitted by a flow to the migration's connection repository, one insert
 * per value.
 */
package jp.lorvizo.townwifi

import jp.lorvizo.townwifi.model.Connection
import kotlinx.coroutines.flow.FlowCollector

internal class MigrateConnectionCollector(private val migration: Migration) : FlowCollector<Connection> {
    /**
     * Runs once per collected value; the flow waits for each insert to finish before sending the
     * next Connection.
     */
    override suspend fun emit(value: Connection) {
        migration.connectionRepository.insert(value)
    }
}
