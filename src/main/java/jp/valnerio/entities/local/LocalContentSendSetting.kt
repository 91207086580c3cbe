/*
 * Immutable popup schedule row; day, times and dates stay raw strings, and the isNopopNatlholiday
 * flag is an Int.
 */
package jp.valnerio.entities.local

data class LocalContentSendSetting(
    val id: Long,
    val popupDay: String,
    val popupStartTime: String,
    val popupEndTime: String,
    val isNopopNatlholiday: Int,
    val nopopDate: String,
)
