/*
 * Connects the notification settings view model to its content composable. A lifecycle-tied
 * coroutine block tells the view model the screen started, and starts the schedule worker on each
 * emission of the point reminder change flow. The UI state is collected with lifecycle awareness
 * and passed down. Each toggle and time callback records an analytics event and then forwards the
 * new value. The two point reminder callbacks pair the changed value with the other half read from
 * the current state.
 */
package jp.lorvizo.townwifi.screen.settings.notification

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.settings.notification.NotificationSettingsContent
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.work.PointReminderScheduleFixWorker
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.LocalTime

@Composable
fun NotificationSettingsScreen(
    onBack: () -> Unit,
    viewModel: NotificationSettingsViewModel = hiltViewModel()
) {
    // Read during composition so that the worker-start lambda inside the coroutine block can use
    // it later.
    val context = LocalContext.current
    RepeatOnLifecycle(viewModel) {
        viewModel.onScreenStarted(this)
        // The flow is collected in the block's own scope, so the collection ends when that scope
        // is cancelled.
        viewModel.pointReminderChangeFlow.onEach {
            PointReminderScheduleFixWorker.start(context)
        }.launchIn(this)
    }

    // The callbacks read this delegated value when they run, so a reminder change is combined with
    // the latest state; for example, picking 07:30 while the reminder is enabled sends (true,
    // 07:30).
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    NotificationSettingsContent(
        uiState = uiState,
        navigation = TopAppBarNavigation.Back(onBack = onBack),
        onRefresh = viewModel::onRefresh,
        onCampaignCheckedChange = {
            FirebaseEventHelper.track(FirebaseEvent.PointNotificationCampaign(it))
            viewModel.onCampaignCheckedChange(it)
        },
        onStampAtHomeCheckedChange = {
            FirebaseEventHelper.track(FirebaseEvent.PointNotificationHome(it))
            viewModel.onStampAtHomeCheckedChange(it)
        },
        onMineoReminderCheckedChange = {
            FirebaseEventHelper.track(FirebaseEvent.PointNotificationMineo(it))
            viewModel.onMineoReminderCheckedChange(it)
        },
        onPointReminderCheckedChange = {
            FirebaseEventHelper.track(FirebaseEvent.PointNotificationReminder(it))
            viewModel.onPointReminderChange(it, uiState.pointReminderTime)
        },
        onPointReminderTimeChange = { localTime: LocalTime ->
            FirebaseEventHelper.track(FirebaseEvent.PointReminderSet(localTime))
            viewModel.onPointReminderChange(uiState.isPointReminderEnabled, localTime)
        },
        onRetry = viewModel::onRetry,
        onErrorDismiss = viewModel::onErrorDismiss,

        modifier = Modifier.fillMaxSize()
    )
}
