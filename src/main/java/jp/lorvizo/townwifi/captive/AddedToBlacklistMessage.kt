/*
 * Builds, on invocation, the log text for a blacklisted bssid.
 */
package jp.lorvizo.townwifi.captive

internal class AddedToBlacklistMessage(private val bssid: String) : () -> Any {
    override fun invoke(): String {
        return "added to blacklist: $bssid"
    }
}
