/*
 * Each invoke returns a fresh long preference entry keyed "review_cancelled_at".
 */
package jp.lorvizo.townwifi.util

internal object ReviewCancelledAtProvider: () -> Prefs.LongEntry {
    override fun invoke() = Prefs.LongEntry("review_cancelled_at")
}
