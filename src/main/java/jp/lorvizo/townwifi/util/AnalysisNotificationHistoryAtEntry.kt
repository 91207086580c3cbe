/*
 * Invoking this object builds a new Prefs.LongEntry from the string
 * analysis_notification_history_at.
 */
package jp.lorvizo.townwifi.util

internal object AnalysisNotificationHistoryAtEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("analysis_notification_history_at") })
