/*
 * Holds the reminder time and whether it is still loading.
 */
package jp.lorvizo.townwifi.ui.content.stamp

import org.joda.time.LocalTime

data class PointReminderUiState(
    val time: LocalTime,
    val isLoading: Boolean,
)
