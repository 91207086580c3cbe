/*
 * Merges extra information into an existing Connection by returning a copy. One overload copies
 * fields from a captive-portal authentication result. The other backfills network identity and
 * signal strength from the live Wi-Fi connection.
 */
package jp.lorvizo.townwifi.domain.usecase.connection

import javax.inject.Inject

import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.townwifi.extensions.signalStrength
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.service.captive.Authenticator

class FillInfoToConnectionUseCase @Inject constructor() {

    operator fun invoke(connection: Connection, response: Authenticator.Response): Connection {
        return connection.fill(response.result)
    }

    /**
     * Only placeholder values are replaced: an empty or UNKNOWN_SSID ssid, an all-zero bssid, or a
     * null signal strength. A negative live strength leaves it null.
     */
    operator fun invoke(connection: Connection, current: WifiConnection): Connection {
        return connection.copy(
            ssid = connection.ssid.takeUnless { it == "" || it == WifiNetwork.UNKNOWN_SSID }
                ?: current.network.ssid,
            bssid = connection.bssid.takeUnless { it == "00:00:00:00:00:00" }
                ?: current.network.bssid,
            signalStrength = connection.signalStrength ?: current.network.signalStrength.takeIf { it >= 0.0 }
        )
    }

    /**
     * extra becomes null when the result carries no extra.
     */
    private fun Connection.fill(result: AuthenticationResult): Connection {
        return copy(
            category = result.category,
            message = result.message,
            extra = result.extra?.content,
            authTime = result.authTime,
            bps = result.bps,
        )
    }
}
