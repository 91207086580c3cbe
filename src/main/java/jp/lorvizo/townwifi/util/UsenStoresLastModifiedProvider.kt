/*
 * Returns a fresh string preference entry keyed "usen_stores_last_modified" when invoked.
 */
package jp.lorvizo.townwifi.util

internal object UsenStoresLastModifiedProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("usen_stores_last_modified")
}
