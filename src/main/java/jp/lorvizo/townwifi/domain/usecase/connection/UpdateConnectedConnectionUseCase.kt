/*
 * Updates a stored connection from an authenticator response, looked up by the response's network,
 * and returns the updated connection.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import androidx.room.withTransaction
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.service.captive.Authenticator

class UpdateConnectedConnectionUseCase @Inject constructor(
        private val repository: ConnectionRepository,
        private val database: AppDatabase, // for transaction
        private val fillInfoToConnectionUseCase: FillInfoToConnectionUseCase
) {
    suspend operator fun invoke(response: Authenticator.Response): Connection? =
            database.withTransaction {
                val connection = repository.getConnectingOrConnected(response.connection.network)
                // Returns null without writing when no record matches or the record has no
                // connectedAt time yet.
                if (connection == null || connection.connectedAt == null) {
                    null
                } else {
                    fillInfoToConnectionUseCase(connection, response).also { repository.update(it) }
                }
            }
}
