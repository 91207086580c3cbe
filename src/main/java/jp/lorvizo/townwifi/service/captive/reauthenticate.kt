/*
 * Looks up an authenticatable Wifi by the connection's SSID and, if one exists, moves the service
 * into authenticating it; otherwise it does nothing.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.realm.Wifi

// 再認証を行う
internal fun reauthenticate(
    connection: WifiConnection,
    service: CaptiveService
) {
    val wifi = Wifi.findAuthenticatableBySsid(connection.network.ssid) ?: return
    service.onAuthenticating(wifi, connection)
}
