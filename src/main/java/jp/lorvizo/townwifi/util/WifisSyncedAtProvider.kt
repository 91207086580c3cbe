package jp.lorvizo.townwifi.util

/**
 * Each call returns a new Long entry; the object is stateless.
 */
internal object WifisSyncedAtProvider: () -> Prefs.LongEntry {
    override fun invoke() = Prefs.LongEntry("wifis_synced_at")
}
