/*
 * Picks what the notification settings body shows from uiState.contentState. Initial shows
 * nothing, Loaded shows the settings list, and Error shows an error view with retry. The toggle
 * values are read from top-level fields of uiState. Whether the user is a mineo user is read from
 * the Loaded state itself. Every callback is only passed on and never called here.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorContent
import org.joda.time.LocalTime

class NotificationSettingsBodyContent(
    private val uiState: NotificationSettingsUiState,
    private val contentPadding: PaddingValues,
    private val onRetry: () -> Unit,
    private val onCampaignCheckedChange: (Boolean) -> Unit,
    private val onStampAtHomeCheckedChange: (Boolean) -> Unit,
    private val onMineoReminderCheckedChange: (Boolean) -> Unit,
    private val onPointReminderCheckedChange: (Boolean) -> Unit,
    private val onPointReminderTimeChange: (LocalTime) -> Unit,
) {
    /**
     * let binds contentState once, so each is-check smart casts the local value and the branches
     * can read isMineoUser and reason. In the Error branch, the scroll comes before the padding in
     * the chain, so the padding sits inside the scrolled area. Any other state, like Initial,
     * renders nothing.
     */
    @Composable
    operator fun invoke() = uiState.contentState.let { contentState ->
        when (contentState) {
            is NotificationSettingsUiState.ContentState.Initial -> Unit
            is NotificationSettingsUiState.ContentState.Loaded -> LoadedNotificationSettingsContent(
                campaignEnabled = uiState.isCampaignEnabled,
                stampAtHomeEnabled = uiState.isStampAtHomeEnabled,
                pointReminderEnabled = uiState.isPointReminderEnabled,
                pointReminderTime = uiState.pointReminderTime,
                mineoUser = contentState.isMineoUser,
                mineoReminderEnabled = uiState.isMineoReminderEnabled,
                contentPadding = contentPadding,
                onCampaignCheckedChange = onCampaignCheckedChange,
                onStampAtHomeCheckedChange = onStampAtHomeCheckedChange,
                onMineoReminderCheckedChange = onMineoReminderCheckedChange,
                onPointReminderCheckedChange = onPointReminderCheckedChange,
                onPointReminderTimeChange = onPointReminderTimeChange
            )
            is NotificationSettingsUiState.ContentState.Error -> MineoErrorContent(
                reason = contentState.reason,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding),
                onRetry = onRetry
            )
            else -> Unit
        }
    }
}
