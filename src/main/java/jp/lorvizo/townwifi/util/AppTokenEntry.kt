/*
 * Invoking this object builds a new Prefs.StringEntry from the string application_access_token.
 */
package jp.lorvizo.townwifi.util

internal object AppTokenEntry : () -> Prefs.StringEntry by({ Prefs.StringEntry("application_access_token") })
