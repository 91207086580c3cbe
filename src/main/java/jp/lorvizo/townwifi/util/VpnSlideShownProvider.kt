/*
 * Each invoke returns a fresh boolean preference entry under "vpn_slide_shown".
 */
package jp.lorvizo.townwifi.util

internal object VpnSlideShownProvider: () -> Prefs.BooleanEntry {
    override fun invoke() = Prefs.BooleanEntry("vpn_slide_shown")
}
