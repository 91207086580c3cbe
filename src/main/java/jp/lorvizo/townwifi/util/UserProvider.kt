/*
 * Creates a new user preference entry stored under key "user" per call.
 */
package jp.lorvizo.townwifi.util

internal object UserProvider: () -> Prefs.UserEntry {
    override fun invoke() = Prefs.UserEntry("user")
}
