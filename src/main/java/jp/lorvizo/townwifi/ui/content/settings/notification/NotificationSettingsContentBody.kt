/*
 * Builds the notification settings screen body by nesting three layers: a FigmaLayout padded by
 * innerPadding, a FigmaSwipeRefresh inside it, and the settings content inside that. The single
 * loadingState of uiState drives both outer layers. The content is made by calling
 * NotificationSettingsBodyContent and then invoking its result. All callbacks are passed down
 * unchanged.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import org.joda.time.LocalTime

/**
 * The function holds no state of its own, so every toggle or time change reaches the screen only
 * through the passed callbacks.
 */
@Composable
internal fun NotificationSettingsContentBody(
    innerPadding: PaddingValues,
    uiState: NotificationSettingsUiState,
    onRefresh: () -> Unit,
    onRetry: () -> Unit,
    onCampaignCheckedChange: (Boolean) -> Unit,
    onStampAtHomeCheckedChange: (Boolean) -> Unit,
    onMineoReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderTimeChange: (LocalTime) -> Unit,
) {
    // A Refreshing state shows the refresh indicator, not the layout's loading flag, and pull is
    // disabled. contentPadding from the layout flows into the body content.
    FigmaLayout(
        modifier = Modifier.padding(innerPadding),
        isLoading = uiState.loadingState is NotificationSettingsUiState.LoadingState.Initializing
    ) { contentPadding ->
        FigmaSwipeRefresh(
            onRefresh = onRefresh,
            refreshing = uiState.loadingState is NotificationSettingsUiState.LoadingState.Refreshing,
            // Pull-to-refresh only while nothing is loading
            enabled = uiState.loadingState == null,
            content = {
                NotificationSettingsBodyContent(
                    uiState = uiState,
                    contentPadding = contentPadding,
                    onRetry = onRetry,
                    onCampaignCheckedChange = onCampaignCheckedChange,
                    onStampAtHomeCheckedChange = onStampAtHomeCheckedChange,
                    onMineoReminderCheckedChange = onMineoReminderCheckedChange,
                    onPointReminderCheckedChange = onPointReminderCheckedChange,
                    onPointReminderTimeChange = onPointReminderTimeChange,
                )()
            }
        )
    }
}
