/*
 * Each invocation builds a fresh AnalysisNotificationHistoryListEntry over the shared Prefs
 * preferences and Gson, passing analysis_notification_history as both key and name.
 */
package jp.lorvizo.townwifi.util

internal object AnalysisNotificationHistoryEntry : () -> Prefs.ListEntry<Long> by({
    AnalysisNotificationHistoryListEntry(Prefs.sharedPreference,
            Prefs.gson,
            "analysis_notification_history",
            "analysis_notification_history")
})
