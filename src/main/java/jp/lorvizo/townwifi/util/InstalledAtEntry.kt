/*
 * Invoking this object builds a new Prefs.LongEntry from the string installed_at.
 */
package jp.lorvizo.townwifi.util

internal object InstalledAtEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("installed_at") })
