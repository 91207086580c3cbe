/*
 * Invoking this object builds a new Prefs.LongEntry from the string
 * analysis_accumulation_townwifi.
 */
package jp.lorvizo.townwifi.util

internal object AnalysisAccumulationEntry : () -> Prefs.LongEntry by({ Prefs.LongEntry("analysis_accumulation_townwifi") })
