/*
 * Creates a new string preference entry keyed "last_name" on each call.
 */
package jp.lorvizo.townwifi.util

internal object LastNameEntry : () -> Prefs.StringEntry {
    override fun invoke(): Prefs.StringEntry = Prefs.StringEntry("last_name")
}
