/*
 * Builds a new long preference entry under "review_restricted_at" whenever invoked.
 */
package jp.lorvizo.townwifi.util

internal object ReviewRestrictedAtProvider: () -> Prefs.LongEntry {
    override fun invoke() = Prefs.LongEntry("review_restricted_at")
}
