/*
 * Applies a finished authentication to the service only if the connection it was for is still the
 * service's current one.
 */
package jp.lorvizo.townwifi.service.captive

import jp.lorvizo.townwifi.model.WifiConnection
import timber.log.Timber

internal suspend fun handleAuthenticationFinished(
    connection: WifiConnection,
    service: CaptiveService,
    response: Authenticator.AuthenticationResponse
) {
    if (connection == service.connection) {
        service.onAuthenticated(response)
    } else {
        // 認証完了時点でWiFiから切断されている場合
        Timber.i("authentication finished but already disconnected")
    }
}
