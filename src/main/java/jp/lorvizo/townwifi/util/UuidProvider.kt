/*
 * Returns a newly made string preference entry under key "uuid" each invoke.
 */
package jp.lorvizo.townwifi.util

internal object UuidProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("uuid")
}
