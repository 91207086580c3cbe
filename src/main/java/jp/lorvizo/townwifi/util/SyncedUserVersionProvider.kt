/*
 * Each invoke creates a long preference entry keyed "synced_user_version".
 */
package jp.lorvizo.townwifi.util

internal object SyncedUserVersionProvider: () -> Prefs.LongEntry {
    override fun invoke() = Prefs.LongEntry("synced_user_version")
}
