/*
 * Shows the point reminder block inside a full-width GridColumn. A toggle with a heading and
 * message comes first, then a row for choosing the reminder time. Both rows take their values from
 * the constructor, so changes come back only through the two callbacks.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import org.joda.time.LocalTime

/**
 * pointReminderTime is a Joda LocalTime, which is a time of day with no date or zone.
 */
class LoadedPointReminderItem(
    private val pointReminderEnabled: Boolean,
    private val onPointReminderCheckedChange: (Boolean) -> Unit,
    private val pointReminderTime: LocalTime,
    private val onPointReminderTimeChange: (LocalTime) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() = GridColumn(modifier = Modifier.fillMaxWidth()) {
        NotificationSettingsItem(
            heading = stringResource(id = R.string.notification_settings_point_reminder_heading),
            message = stringResource(id = R.string.notification_settings_point_reminder_message),
            checked = pointReminderEnabled,
            onCheckedChange = onPointReminderCheckedChange
        )
        // enabled repeats the toggle's checked value, so the time row follows the switch. With
        // pointReminderEnabled false, this row receives enabled = false.
        PointReminderTimeItem(
            time = pointReminderTime,
            onTimeChange = onPointReminderTimeChange,
            enabled = pointReminderEnabled,
        )
    }
}
