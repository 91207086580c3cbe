/*
 * Builds, on invocation, a log line saying the given connection was maintained.
 */
package jp.lorvizo.townwifi.captive

import jp.lorvizo.townwifi.wifi.WifiConnection

internal class MaintainedMessage(
    private val connection: WifiConnection
) : () -> String {
    override fun invoke(): String {
        return "maintained $connection"
    }
}
