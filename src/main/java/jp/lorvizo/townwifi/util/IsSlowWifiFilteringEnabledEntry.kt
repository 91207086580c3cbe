/*
 * Each call builds a boolean preference entry whose stored key is "is_slow_wifi_enabled".
 */
package jp.lorvizo.townwifi.util

internal object IsSlowWifiFilteringEnabledEntry : () -> Prefs.BooleanEntry {
    override fun invoke(): Prefs.BooleanEntry = Prefs.BooleanEntry("is_slow_wifi_enabled")
}
