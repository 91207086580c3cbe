/*
 * Invoking this object builds a new Prefs.LongEntry from the string information_messages_read_at.
 */
package jp.lorvizo.townwifi.util

internal object InformationMessagesReadAtEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("information_messages_read_at") })
