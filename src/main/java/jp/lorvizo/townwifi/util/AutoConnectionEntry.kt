/*
 * Invoking this object builds a new Prefs.BooleanEntry from the string auto_connection.
 */
package jp.lorvizo.townwifi.util

internal object AutoConnectionEntry : () -> Prefs.BooleanEntry by({ Prefs.BooleanEntry("auto_connection") })
