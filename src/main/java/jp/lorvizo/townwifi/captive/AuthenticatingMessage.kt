/*
 * Builds, on invocation, a log line showing the authenticator behavior and the connection being
 * authenticated.
 */
package jp.lorvizo.townwifi.captive

import jp.lorvizo.townwifi.wifi.WifiConnection

internal class AuthenticatingMessage(
    private val behavior: Authenticator.Behavior,
    private val connection: WifiConnection
) : () -> String {
    override fun invoke(): String {
        return "authenticating(behavior=$behavior) $connection"
    }
}
