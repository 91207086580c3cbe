/*
 * Distinguishes four dialog variants, each carrying its points, and only DayWith3Limited adds a
 * limits count.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

sealed class DialogType {
    data class DailyEcpmLow(val points: Int) : DialogType()
    data class DailyEcpmHigh(val points: Int) : DialogType()
    data class DayWith3Unlimited(val points: Int) : DialogType()
    data class DayWith3Limited(val points: Int, val limits: Int) : DialogType()
}
