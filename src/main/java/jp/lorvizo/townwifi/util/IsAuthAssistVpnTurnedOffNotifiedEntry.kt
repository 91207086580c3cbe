/*
 * Each invocation builds a new boolean preference entry keyed
 * "is_auth_assist_vpn_turned_off_notified".
 */
package jp.lorvizo.townwifi.util

internal object IsAuthAssistVpnTurnedOffNotifiedEntry : () -> Prefs.BooleanEntry {
    override fun invoke(): Prefs.BooleanEntry = Prefs.BooleanEntry("is_auth_assist_vpn_turned_off_notified")
}
