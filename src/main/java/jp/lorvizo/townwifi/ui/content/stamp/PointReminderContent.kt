/*
 * Renders a screen for setting a reminder time: a heading, a message, an illustration and a
 * tappable time box, with a primary button and a text button pinned below. Data flows one way.
 * PointReminderContent reads the time and the loading flag from PointReminderUiState and passes
 * hour and minute to TimerContent. TimerContent reports a picked LocalTime back through
 * onChangeTime. The only state held locally is whether the picker is open. While isLoading is
 * true, both buttons and the time box are disabled.
 */
package jp.lorvizo.townwifi.ui.content.stamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.dialog.TimePickerDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick

import org.joda.time.LocalTime

/**
 * The shown time comes only from uiState.time, so a picked time appears only after the caller
 * supplies a new uiState. onSetTime and onSkip take no arguments, so their handlers must read the
 * time from their own state.
 */
@Composable
fun PointReminderContent(
    uiState: PointReminderUiState,
    navigation: TopAppBarNavigation,
    onChangeTime: (LocalTime) -> Unit,
    onSetTime: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Everything below is composed inside this screen-name scope, including the screen-show
    // tracking and the buttons wrapped by trackOnClick.
    ProvideScreenName(ScreenName.POINT_REMINDER_DIALOG) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(
                    title = stringResource(id = R.string.point_reminder_setting_title),
                    navigation = navigation,
                )
            },
        ) {
            // The Scaffold's inner padding is applied here. The content slot gets its own padding
            // value, which is applied again to the scrolling column. The bottom slot is not
            // scrolled, so the buttons stay visible however long the text grows.
            FigmaLayout(
                Modifier.padding(it),
                bottom = {
                    Column(
                        Modifier.fillMaxWidth()
                            .padding(top = 8.dp, bottom = 32.dp)
                            .padding(horizontal = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Each button's callback goes through trackOnClick, tagged PRIMARY here
                        // and TEXT for the skip button. Both are disabled by the same isLoading
                        // flag, so neither can be tapped while a request is pending.
                        PrimaryButton(
                            text = stringResource(id = R.string.point_reminder_setting_button),
                            onClick = trackOnClick(ButtonName.PRIMARY, onSetTime),
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !uiState.isLoading,
                        )
                        TextButton(
                            text = stringResource(id = R.string.point_reminder_setting_later),
                            onClick = trackOnClick(ButtonName.TEXT, onSkip),
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !uiState.isLoading,
                            size = TextButtonSize.Medium,
                        )
                    }
                },
                content = {
                    Column(
                        Modifier.verticalScroll(rememberScrollState())
                            .padding(it)
                            .padding(top = 40.dp, bottom = 32.dp)
                            .padding(horizontal = 32.dp),
                        verticalArrangement = Arrangement.spacedBy(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Heading and message are grouped so they sit 16dp apart, inside the 32dp
                        // spacing the outer column puts between this group, the image and the time
                        // box.
                        Column(
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = stringResource(id = R.string.point_reminder_setting_heading),
                                style = UiTheme.typography.h6Bold,
                                textAlign = TextAlign.Center,
                                color = UiTheme.colors.textHigh,
                            )
                            Text(
                                text = stringResource(id = R.string.point_reminder_setting_message),
                                style = UiTheme.typography.subtitle2,
                                textAlign = TextAlign.Center,
                                color = UiTheme.colors.textMedium,
                            )
                        }
                        // A null contentDescription leaves the illustration without a description
                        // for accessibility services. FillWidth scales it to the padded width and
                        // keeps its aspect ratio.
                        Image(
                            painter = painterResource(id = R.drawable.image_248x104_kuma_raise_one_hand),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                            contentScale = ContentScale.FillWidth,
                        )
                        // Joda gives hourOfDay in 0..23 and minuteOfHour in 0..59, so a 19:05
                        // state passes 19 and 5.
                        TimerContent(
                            isLoading = uiState.isLoading,
                            hour = uiState.time.hourOfDay,
                            minute = uiState.time.minuteOfHour,
                            onChangeTime = onChangeTime,
                        )
                    }
                },
            )
        }
    }
}

/**
 * Shows the current time in a bordered box and opens a TimePickerDialog when the box is tapped.
 * The picked value is not stored here; it only goes up through onChangeTime.
 */
@Composable
private fun TimerContent(
    isLoading: Boolean,
    hour: Int,
    minute: Int,
    onChangeTime: (LocalTime)->Unit,
) {
    // Uses remember rather than a saved state, so the value resets to closed if this leaves
    // composition or the activity is recreated.
    var isPickerVisible by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.padding(horizontal = 24.dp)
            .border(
                width = 1.dp,
                color = UiTheme.colors.line,
                shape = RoundedCornerShape(4.dp),
            )
            .clickable(
                enabled = !isLoading,
                onClick = { isPickerVisible = true },
            ),
    ) {
        // The format string gets hour and minute as plain Ints, so 7:05 arrives as 7 and 5. Any
        // zero padding or separator comes from the string resource itself.
        Text(
            text = stringResource(id = R.string.point_reminder_setting_time, hour, minute),
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            color = UiTheme.colors.textHigh,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.h5Bold,
        )
    }
    // The dialog starts from the time on screen. Inside onTimeChange, hour and minute are the picked
    // values and shadow the parameters. The picker closes before onChangeTime runs. The new
    // LocalTime has zero seconds, so confirming 7:05 yields 07:05:00.
    if (isPickerVisible) {
        TimePickerDialog(
            hour = hour,
            minute = minute,
            onTimeChange = { hour, minute ->
                isPickerVisible = false
                onChangeTime(LocalTime(hour, minute))
            },
            onCancel = { isPickerVisible = false },
        )
    }
}

@Preview
@Composable
private fun PointReminderContentPreview() {
    // Joda's no-argument LocalTime is the current time in the default zone, so the preview shows a
    // different value each time it renders.
    val time = LocalTime()
    val state = PointReminderUiState(time = time, isLoading = false)
    UiTheme {
        // Every callback and the Close action are empty, so the buttons do nothing in preview.
        // Tapping the time box still opens the picker, because that state is local.
        PointReminderContent(
            uiState = state,
            navigation = TopAppBarNavigation.Close{},
            onChangeTime = {},
            onSetTime = {},
            onSkip = {},
        )
    }
}
