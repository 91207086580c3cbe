/*
 * Invoking this object builds a new Prefs.BooleanEntry from the string has_used_all_wifi.
 */
package jp.lorvizo.townwifi.util

internal object HasUsedAllWifiEntry : () -> Prefs.BooleanEntry by({ Prefs.BooleanEntry("has_used_all_wifi") })
