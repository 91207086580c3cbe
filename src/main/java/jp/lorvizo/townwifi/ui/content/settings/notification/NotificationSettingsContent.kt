/*
 * Renders the notification settings screen in Compose. The top-level content wraps a scaffold in
 * screen-name tracking and shows an error dialog whenever the UI state carries an error reason.
 * The loaded list stacks a notice, campaign switches and point reminder controls, plus a mineo
 * reminder section only for mineo users; each section is built by a helper and then invoked inside
 * a lazy list item. Every setting change leaves through a callback, so this code stores no
 * settings itself; the only local state is whether the reminder time picker is open.
 */
package jp.lorvizo.townwifi.ui.content.settings.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Switch
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.dialog.TimePickerDialog
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorDialog

import org.joda.time.LocalTime

@Composable
fun NotificationSettingsContent(
    uiState: NotificationSettingsUiState,
    navigation: TopAppBarNavigation,
    onRefresh: () -> Unit,
    onCampaignCheckedChange: (Boolean) -> Unit,
    onStampAtHomeCheckedChange: (Boolean) -> Unit,
    onMineoReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderTimeChange: (LocalTime) -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: (MineoErrorReason) -> Unit,
    modifier: Modifier = Modifier
) {
    // The tracker call sits inside the provider, so it runs with this screen name in scope and
    // reports the screen each time it resumes.
    ProvideScreenName(ScreenName.OtherNotificationSettings) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // TopAppBarContent(navigation) returns a composable function, and the trailing () invokes
        // it to draw the bar.
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBarContent(
                    navigation
                )()
            }
        ) { innerPadding ->
            NotificationSettingsContentBody(
                uiState = uiState,
                innerPadding = innerPadding,
                onRefresh = onRefresh,
                onRetry = onRetry,
                onCampaignCheckedChange = onCampaignCheckedChange,
                onStampAtHomeCheckedChange = onStampAtHomeCheckedChange,
                onMineoReminderCheckedChange = onMineoReminderCheckedChange,
                onPointReminderCheckedChange = onPointReminderCheckedChange,
                onPointReminderTimeChange = onPointReminderTimeChange
            )
        }
    }
    // The dialog is composed after the scaffold so it appears over it whenever errorReason is
    // non-null. Closing it passes that same reason to onErrorDismiss so the caller can clear that
    // error, and retry reuses the screen's onRetry.
    uiState.errorReason?.let {
        MineoErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = { onErrorDismiss(it) }
        )
    }
}

@Composable
fun LoadedNotificationSettingsContent(
    campaignEnabled: Boolean,
    stampAtHomeEnabled: Boolean,
    pointReminderEnabled: Boolean,
    pointReminderTime: LocalTime,
    mineoUser: Boolean,
    mineoReminderEnabled: Boolean,
    contentPadding: PaddingValues,
    onCampaignCheckedChange: (Boolean) -> Unit,
    onStampAtHomeCheckedChange: (Boolean) -> Unit,
    onMineoReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderCheckedChange: (Boolean) -> Unit,
    onPointReminderTimeChange: (LocalTime) -> Unit,
    modifier: Modifier = Modifier
) {
    // The plus extension adds 16dp above and below to the scaffold's inner padding, and spacedBy
    // puts 24dp between consecutive items.
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding + PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        item { NotificationSettingsNotice() }
        // The helper is constructed with the current values and callbacks, and run { invoke() }
        // then draws it inside this list item.
        item {
            LoadedCampaignItem(
                campaignEnabled = campaignEnabled,
                onCampaignCheckedChange = onCampaignCheckedChange,
                stampAtHomeEnabled = stampAtHomeEnabled,
                onStampAtHomeCheckedChange = onStampAtHomeCheckedChange
            ).run { invoke() }
        }
        item { NotificationSettingsDivider() }
        item {
            LoadedPointReminderItem(
                pointReminderEnabled = pointReminderEnabled,
                onPointReminderCheckedChange = onPointReminderCheckedChange,
                pointReminderTime = pointReminderTime,
                onPointReminderTimeChange = onPointReminderTimeChange
            ).run { invoke() }
        }
        // The mineo section's divider is added only together with it, so for other users the point
        // reminder is the last item and no divider follows it.
        if (mineoUser) {
            item { NotificationSettingsDivider() }
            item {
                LoadedMineoReminderItem(
                    mineoReminderEnabled = mineoReminderEnabled,
                    onMineoReminderCheckedChange = onMineoReminderCheckedChange
                ).run { invoke() }
            }
        }
    }
}

@Composable
internal fun NotificationSettingsNotice(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.notification_settings_notice),
        modifier = modifier.padding(horizontal = 16.dp),
        color = UiTheme.colors.textMedium,
        style = UiTheme.typography.caption
    )
}

@Composable
internal fun NotificationSettingsItem(
    heading: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    message: String? = null
) {
    // The row keeps no state of its own: it shows whatever checked value the caller passes in and
    // only reports requested changes.
    ListItem(
        headlineContent = { Text(heading) },
        modifier = modifier.clickable { onCheckedChange(!checked) },
        supportingContent = message?.let { { Text(it) } },
        trailingContent = { Switch(checked = checked, onCheckedChange = onCheckedChange) }
    )
}

@Composable
internal fun PointReminderTimeItem(
    time: LocalTime,
    onTimeChange: (LocalTime) -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    // Picker visibility is remembered locally in this composable and is not part of the screen's
    // UI state.
    var isPickerVisible by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .clickable(enabled = enabled) { isPickerVisible = true }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Both texts take their color from LocalContentColor: high emphasis when enabled and
        // medium emphasis when disabled, so the row looks dimmed while reminders are off.
        CompositionLocalProvider(
            value = LocalContentColor provides
                    if (enabled) UiTheme.colors.textHigh else UiTheme.colors.textMedium
        ) {
            Text(
                text = stringResource(R.string.notification_settings_point_reminder_time_heading),
                style = UiTheme.typography.subtitle1
            )
            // The hour and minute are passed as format arguments, so 18:05 supplies 18 and 5, and
            // the string resource decides how they are shown.
            Text(
                text = stringResource(
                    R.string.notification_settings_point_reminder_time,
                    time.hourOfDay,
                    time.minuteOfHour
                ),
                style = UiTheme.typography.caption
            )
        }
    }
    // The dialog opens at the current time. On confirm it first hides itself and then reports a
    // new LocalTime built from the picked hour and minute; cancel only hides it and reports
    // nothing.
    if (isPickerVisible) {
        TimePickerDialog(
            hour = time.hourOfDay,
            minute = time.minuteOfHour,
            onTimeChange = { hourOfDay, minuteOfHour ->
                isPickerVisible = false
                onTimeChange(LocalTime(hourOfDay, minuteOfHour))
            },
            onCancel = { isPickerVisible = false }
        )
    }
}

@Composable
internal fun NotificationSettingsDivider() {
    // The 16dp horizontal inset matches the side padding used by the notice and the time row.
    Divider(modifier = Modifier.padding(horizontal = 16.dp))
}

@Preview
@Composable
private fun NotificationSettingsContentPreview() {
    // Each setting lives in remembered state, and uiState is rebuilt from these values on every
    // recomposition, so toggles in an interactive preview update the screen.
    val campaignEnabled = remember { mutableStateOf(false) }
    val stampAtHomeEnabled = remember { mutableStateOf(true) }
    val mineoReminderEnabled = remember { mutableStateOf(true) }
    val pointReminderEnabled = remember { mutableStateOf(true) }
    val pointReminderTime = remember { mutableStateOf(LocalTime(18, 0)) }
    // isMineoUser is true so the preview also shows the mineo reminder section.
    val uiState = NotificationSettingsUiState(
        null,
        contentState = NotificationSettingsUiState.ContentState.Loaded(
            isMineoUser = true,
        ),
        isCampaignEnabled = campaignEnabled.value,
        isStampAtHomeEnabled = stampAtHomeEnabled.value,
        isMineoReminderEnabled = mineoReminderEnabled.value,
        isPointReminderEnabled = pointReminderEnabled.value,
        pointReminderTime = pointReminderTime.value,
    )
    UiTheme {
        // The modifier fills the preview and paints the theme background, because the content does
        // not draw its own background.
        NotificationSettingsContent(
            uiState = uiState,
            navigation = TopAppBarNavigation.Close({}),
            onRefresh = {},
            onCampaignCheckedChange = { campaignEnabled.value = it },
            onStampAtHomeCheckedChange = { stampAtHomeEnabled.value = it },
            onMineoReminderCheckedChange = { mineoReminderEnabled.value = it },
            onPointReminderCheckedChange = { pointReminderEnabled.value = it },
            onPointReminderTimeChange = { pointReminderTime.value = it },
            onRetry = {},
            onErrorDismiss = {},
            modifier = Modifier
                .background(UiTheme.colors.background)
                .fillMaxSize()
        )
    }
}
