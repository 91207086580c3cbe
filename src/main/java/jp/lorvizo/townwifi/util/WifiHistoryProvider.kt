/*
 * Builds a Gson-backed integer set entry stored under "wifi_history" per call.
 */
package jp.lorvizo.townwifi.util

internal object WifiHistoryProvider: () -> Prefs.SetEntry<Int> {
    override fun invoke() = WifiHistorySetEntry(Prefs.sharedPreference, Prefs.gson, "wifi_history", "wifi_history")
}
