/*
 * Returns a new integer preference entry keyed "slow_wifi_filtering_level" on invoke.
 */
package jp.lorvizo.townwifi.util

internal object SlowWifiFilteringLevelProvider: () -> Prefs.IntEntry {
    override fun invoke() = Prefs.IntEntry("slow_wifi_filtering_level")
}
