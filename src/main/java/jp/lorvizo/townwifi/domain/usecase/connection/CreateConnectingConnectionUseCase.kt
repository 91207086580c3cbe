/*
 * Starts a new connection record for the current Wi-Fi inside one Room transaction. It first
 * closes any open connection through DisconnectConnectionUseCase, then builds and inserts a fresh
 * Connection with the network details, tap flag and a Wi-Fi byte snapshot.
 * DisconnectConnectionUseCase later subtracts that snapshot to compute traffic.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import androidx.room.withTransaction

import java.util.UUID

import javax.inject.Inject

import jp.lorvizo.moogle.Core
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.util.AnalysisUtil

class CreateConnectingConnectionUseCase @Inject constructor(
    private val disconnectConnectionUseCase: DisconnectConnectionUseCase,
    private val repository: ConnectionRepository,
    private val database: AppDatabase,
) {
    suspend operator fun invoke(current: WifiConnection): Connection {
        return database.withTransaction {
            // Passing null skips the previous connection's traffic update, so only
            // makeDisconnected runs.
            disconnectConnectionUseCase(null)
            Connection(
                UUID.randomUUID(),
                2141,
                Core.getVersionCode(),
                current.network.ssid,
                current.network.bssid,
                current.network.isSecure,
                current.request.isTapped,
                trafficSnapshot = AnalysisUtil.getCurrentTrafficStats().wifiBytes,
            ).also {
                repository.insert(it)
            }
        }
    }
}
