/*
 * Builds, on invocation, a log line saying maintenance of the given connection failed.
 */
package jp.lorvizo.townwifi.captive

import jp.lorvizo.townwifi.wifi.WifiConnection

internal class MaintenanceFailedMessage(
    private val connection: WifiConnection
) : () -> String {
    override fun invoke(): String {
        return "maintainance failed $connection"
    }
}
