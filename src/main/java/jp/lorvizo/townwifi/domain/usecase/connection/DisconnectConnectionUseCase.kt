/*
 * Closes out open connections in one transaction, first recording Wi-Fi traffic for the previous
 * network when one is given.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import androidx.room.withTransaction

import javax.inject.Inject

import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.util.AnalysisUtil

class DisconnectConnectionUseCase @Inject constructor(
    private val repository: ConnectionRepository,
    private val database: AppDatabase,
) {
    suspend operator fun invoke(previous: WifiConnection?) {
        database.withTransaction {
            if (previous != null) {
                val prev = repository.getConnectingOrConnected(previous.network)
                if (prev != null) {
                    val start = prev.trafficSnapshot
                    val end = AnalysisUtil.getCurrentTrafficStats().wifiBytes
                    // Traffic is the difference of two cumulative byte counters. It is skipped if
                    // either counter is null or the counter went backwards, for example start 1000
                    // and end 400.
                    if (start != null && end != null && end >= start) {
                        repository.updateTraffic(prev.localId, end - start)
                    }
                }
            }

            // Runs even when previous is null or no matching record was found.
            repository.makeDisconnected()
        }
    }
}
