/*
 * Shows one full-width toggle for the mineo reminder, with a heading and an explanatory message.
 * It is bound to the given flag and change callback.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R

class LoadedMineoReminderItem(
    private val mineoReminderEnabled: Boolean,
    private val onMineoReminderCheckedChange: (Boolean) -> Unit,
) {
    /**
     * Unlike the campaign item, there is no GridColumn wrapper, and the row fills only the width.
     * The LazyItemScope receiver still limits calls to lazy list items.
     */
    @Composable
    operator fun LazyItemScope.invoke() = NotificationSettingsItem(
        modifier = Modifier.fillMaxWidth(),
        heading = stringResource(id = R.string.notification_settings_mineo_heading),
        message = stringResource(id = R.string.notification_settings_mineo_message),
        checked = mineoReminderEnabled,
        onCheckedChange = onMineoReminderCheckedChange
    )
}
