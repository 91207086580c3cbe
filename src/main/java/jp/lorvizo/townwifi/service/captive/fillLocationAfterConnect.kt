/*
 * Suspends while the service's location-filling use case runs for the given connection.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection

internal suspend fun fillLocationAfterConnect(
    service: CaptiveService,
    connection: WifiConnection
) {
    service.fillLocationToConnectionUseCase(connection)
}
