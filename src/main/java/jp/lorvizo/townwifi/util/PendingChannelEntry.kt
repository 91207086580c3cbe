/*
 * Each invocation builds a new string preference entry for "pending_channel".
 */
package jp.lorvizo.townwifi.util

internal object PendingChannelEntry : () -> Prefs.StringEntry {
    override fun invoke(): Prefs.StringEntry = Prefs.StringEntry("pending_channel")
}
