/*
 * Creates a new string preference entry keyed "map2_last_modified" on each call.
 */
package jp.lorvizo.townwifi.util

internal object Map2LastModifiedEntry : () -> Prefs.StringEntry {
    override fun invoke(): Prefs.StringEntry = Prefs.StringEntry("map2_last_modified")
}
