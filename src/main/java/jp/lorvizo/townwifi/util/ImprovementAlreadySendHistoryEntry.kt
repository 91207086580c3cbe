/*
 * Each invocation builds a fresh ImprovementAlreadySendHistoryListEntry over the Prefs preferences
 * and Gson, passing improvement_already_send_history as both key and name.
 */
package jp.lorvizo.townwifi.util

internal object ImprovementAlreadySendHistoryEntry : () -> Prefs.ListEntry<Int> by({
    ImprovementAlreadySendHistoryListEntry(Prefs.sharedPreference,
            Prefs.gson,
            "improvement_already_send_history",
            "improvement_already_send_history")
})
