/*
 * Supplies a fresh long preference entry keyed "server_settings_synced_at" per call.
 */
package jp.lorvizo.townwifi.util

internal object ServerSettingsSyncedAtProvider: () -> Prefs.LongEntry {
    override fun invoke() = Prefs.LongEntry("server_settings_synced_at")
}
