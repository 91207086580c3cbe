/*
 * Marks the open connection record for a Wi-Fi network as connected, creating it first if none
 * exists. Both public overloads, with or without an authenticator response, lead into the private
 * invoke. Its read, fill and update run in one Room transaction so they commit together.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import androidx.room.withTransaction

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.service.captive.Authenticator

import org.joda.time.DateTime

class MakeConnectionConnectedUseCase @Inject constructor(
    private val repository: ConnectionRepository,
    private val database: AppDatabase,
    private val createConnectingConnectionUseCase: CreateConnectingConnectionUseCase,
    private val fillInfoToConnectionUseCase: FillInfoToConnectionUseCase
) {
    suspend operator fun invoke(response: Authenticator.Response) = invoke(response.connection, response)

    suspend operator fun invoke(current: WifiConnection) = invoke(current, null)

    private suspend operator fun invoke(current: WifiConnection, response: Authenticator.Response?): Connection =
        database.withTransaction {
            var connection = repository.getConnectingOrConnected(current.network)
                ?: createConnectingConnectionUseCase(current)
            connection = fillInfoToConnectionUseCase(connection, current)
            // connectedAt is stamped only once. On a record that is already connected, the
            // response is ignored and the timestamp is kept, though the info from current is still
            // refreshed and saved below.
            if (connection.connectedAt == null) {
                if (response != null) {
                    connection = fillInfoToConnectionUseCase(connection, response)
                }
                connection = connection.copy(connectedAt = DateTime.now())
            }
            repository.update(connection)
            connection
        }
}
