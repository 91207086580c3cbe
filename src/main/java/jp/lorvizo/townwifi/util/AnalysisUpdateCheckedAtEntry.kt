/*
 * Invoking this object builds a new Prefs.LongEntry from the string analysis_update_checked_at.
 */
package jp.lorvizo.townwifi.util

internal object AnalysisUpdateCheckedAtEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("analysis_update_checked_at") })
