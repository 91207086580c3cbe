/*
 * Creates a new boolean preference entry keyed "vpn_enabled" on each call.
 */
package jp.lorvizo.townwifi.util

internal object VpnEnabledProvider: () -> Prefs.BooleanEntry {
    override fun invoke() = Prefs.BooleanEntry("vpn_enabled")
}
