/*
 * Starts the service's maintainer, passing false, only while the connection is still the service's
 * current one.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection

internal fun maintainConnection(
    connection: WifiConnection,
    service: CaptiveService
) {
    if (connection != service.connection) {
        return
    }
    service.maintainer.start(connection, false)
}
