/*
 * Invoking this object builds a new Prefs.StringEntry from the string first_name.
 */
package jp.lorvizo.townwifi.util

internal object FirstNameEntry : () -> Prefs.StringEntry by({ Prefs.StringEntry("first_name") })
