/*
 * Each call builds a string preference entry keyed "user_access_token".
 */
package jp.lorvizo.townwifi.util

internal object UserTokenProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("user_access_token")
}
