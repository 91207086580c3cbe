/*
 * Creates a new long preference entry keyed "landowner_messages_read_at" on every call.
 */
package jp.lorvizo.townwifi.util

internal object LandownerMessagesReadAtEntry : () -> Prefs.LongEntry {
    override fun invoke(): Prefs.LongEntry = Prefs.LongEntry("landowner_messages_read_at")
}
