/*
 * Supplies a new string preference entry under "upgrade_notified_version" each call.
 */
package jp.lorvizo.townwifi.util

internal object UpgradeNotifiedVersionProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("upgrade_notified_version")
}
