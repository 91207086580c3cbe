/*
 * Returns a newly made string preference entry for key "review_sent_version".
 */
package jp.lorvizo.townwifi.util

internal object ReviewSentVersionProvider: () -> Prefs.StringEntry {
    override fun invoke() = Prefs.StringEntry("review_sent_version")
}
