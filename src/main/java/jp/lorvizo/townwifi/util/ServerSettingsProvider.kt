/*
 * Each call yields a new server settings entry stored under "server_settings".
 */
package jp.lorvizo.townwifi.util

internal object ServerSettingsProvider: () -> Prefs.ServerSettingsEntry {
    override fun invoke() = Prefs.ServerSettingsEntry("server_settings")
}
