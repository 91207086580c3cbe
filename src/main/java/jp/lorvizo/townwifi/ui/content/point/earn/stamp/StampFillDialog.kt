/*
 * Shows the stamp-fill dialog in one of three forms, chosen by the StampFillDialogUiState subtype.
 * In the normal form, getDialogType turns the StampFill's daily limit and eCPM flag into a
 * DialogType. getTitle and getMessage then map that type to string resources with the points
 * formatted in. While loading, a loader overlay covers the dialog and the fill button is disabled.
 * Errors go to PointErrorDialog, whose retry reuses the fill callback, and the previews render
 * each DialogType in the normal, not-loading state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widget.error.PointErrorDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.FigmaLoaderCircle
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialogDefaults

/**
 * Renders nothing for any uiState other than Normal, AlreadyFull and Error; the caller owns the
 * state and gets every user action through the three callbacks.
 */
@Composable
fun StampFillDialog(
    stampFill: StampFill,
    uiState: StampFillDialogUiState,
    onBlogOpen: () -> Unit,
    onStampFill: () -> Unit,
    onDismiss: () -> Unit,
) {
    when (uiState) {
        is StampFillDialogUiState.Normal -> {
            // Attaches stampFill.eventName as the pattern extra of the screen identifier that the
            // screen-show tracking below runs under.
            ProvideScreenIdentifier(
                ScreenIdentifier(
                    name = ScreenName.STAMP_FILL_DIALOG,
                    extras = EventExtras.Builder().pattern(stampFill.eventName).build()
                )
            ) {
                // Called inside the provider's content so it runs under the identifier set just
                // above rather than an outer one.
                LocalEventTracker.current.TrackCurrentScreenShowOnResume()

                // Title and message are both derived from this one value, so they always describe
                // the same case.
                val type = getDialogType(stampFill = stampFill)
                // overlay is non-null only while isLoading is true, and for that same span
                // StampFillDialogActions makes the button unclickable.
                FigmaDialog(
                    title = getTitle(type = type),
                    message = { DialogBlogContent(type = type, onBlogOpen = onBlogOpen) },
                    image = painterResource(R.drawable.image_248x104_kuma_stamp_full),
                    buttons = {
                        StampFillDialogActions(
                            stampFill = stampFill,
                            onStampFill = onStampFill,
                            uiState = uiState,
                        )
                    },
                    overlay = if (uiState.isLoading) {
                        { StampFillingLoadingContent() }
                    } else null,
                    onDismissRequest = trackOnClick(ButtonName.DISMISS, onClick = onDismiss)
                )
            }
        }
        is StampFillDialogUiState.AlreadyFull -> {
            ProvideScreenName(ScreenName.STAMP_ALREADY_FULL_ERROR_DIALOG) {
                LocalEventTracker.current.TrackCurrentScreenShowOnResume()

                // Unlike the normal branch, dismissal here is not wrapped in trackOnClick, and
                // title and message are fixed strings with no points.
                FigmaDialog(
                    title = stringResource(R.string.stamp_fill_dialog_already_full_error_title),
                    message = stringResource(R.string.stamp_fill_dialog_already_full_error_message),
                    image = painterResource(R.drawable.image_248x104_kuma_sleep_half),
                    onDismissRequest = onDismiss
                )
            }
        }
        is StampFillDialogUiState.Error -> {
            // Retry calls onStampFill directly, so it repeats the fill action for the same
            // StampFill.
            PointErrorDialog(
                reason = uiState.reason,
                onClose = onDismiss,
                onRetry = onStampFill
            )
        }
        else -> Unit
    }
}

/**
 * A null limit gives DayWith3Unlimited, and exactly 1 splits on isEcpmHigh. Any other value,
 * including 0 or a negative, gives DayWith3Limited carrying that value; for example, dailyLimits =
 * 3 with points = 50 yields DayWith3Limited(points = 50, limits = 3).
 */
private fun getDialogType(stampFill: StampFill): DialogType {
    val limits = stampFill.dailyLimits
    return when {
        // 3日連続ポイント獲得制限なし
        limits == null -> DialogType.DayWith3Unlimited(points = stampFill.points)

        // 1日まで
        limits == 1 -> {
            // Only the one-day case reads isEcpmHigh; the other cases ignore it.
            if (stampFill.isEcpmHigh) {
                DialogType.DailyEcpmHigh(points = stampFill.points)
            } else {
                DialogType.DailyEcpmLow(points = stampFill.points)
            }
        }

        // 3日連続ポイント獲得制限あり
        else -> DialogType.DayWith3Limited(
            points = stampFill.points,
            limits = limits
        )
    }
}

/**
 * The message for [type] with a link to the blog below it.
 */
@Composable
private fun DialogBlogContent(type: DialogType, onBlogOpen: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Uses the same getMessage mapping as the rest of the dialog, padded with
        // FigmaDialogDefaults' message padding.
        Text(text = getMessage(type = type), modifier = FigmaDialogDefaults.messagePadding(Modifier))
        // The blog link click goes through trackOnClick under ButtonName.BLOG, which wraps
        // onBlogOpen.
        TextButton(
            text = stringResource(R.string.stamp_dialog_blog_link),
            onClick = trackOnClick(ButtonName.BLOG, onBlogOpen),
        )
    }
}

/**
 * The fill button, showing the points it gives; it cannot be pressed while filling is under way.
 */
@Composable
private fun StampFillDialogActions(
    stampFill: StampFill,
    onStampFill: () -> Unit,
    uiState: StampFillDialogUiState.Normal,
) {
    // clickable is false whenever isLoading is true, matching the loader overlay shown in that
    // state.
    PointDialogPrimaryButton(
        points = stampFill.points,
        onClick = trackOnClick(ButtonName.FILL, onStampFill),
        clickable = !uiState.isLoading,
    )
}

/**
 * Content of the loading overlay: just the loader circle.
 */
@Composable
private fun StampFillingLoadingContent() {
    FigmaLoaderCircle()
}

/**
 * Each branch formats points into its title, and DayWith3Limited also formats the limit.
 */
@Composable
private fun getTitle(type: DialogType) = when (type) {
    is DialogType.DailyEcpmHigh -> stringResource(R.string.stamp_fill_dialog_daily_ecpm_high_title, type.points)
    is DialogType.DailyEcpmLow -> stringResource(R.string.stamp_fill_dialog_daily_ecpm_low_title, type.points)
    is DialogType.DayWith3Limited -> {
        // limits is passed as the first format argument and points as the second.
        stringResource(
            R.string.stamp_fill_dialog_day_with_3_limited_title,
            type.limits,
            type.points
        )
    }
    is DialogType.DayWith3Unlimited -> stringResource(R.string.stamp_fill_dialog_day_with_3_unlimited_title, type.points)
}

/**
 * Internal rather than private, so code elsewhere in the module can reuse the message; unlike
 * getTitle, no branch formats the limit, only points.
 */
@Composable
internal fun getMessage(type: DialogType) = when (type) {
    is DialogType.DailyEcpmLow -> stringResource(R.string.stamp_fill_dialog_daily_ecpm_low_message, type.points)
    is DialogType.DailyEcpmHigh -> stringResource(R.string.stamp_fill_dialog_daily_ecpm_high_message, type.points)
    is DialogType.DayWith3Limited -> stringResource(R.string.stamp_fill_dialog_day_with_3_limited_message, type.points)
    is DialogType.DayWith3Unlimited -> stringResource(R.string.stamp_fill_dialog_day_with_3_unlimited_message, type.points)
}

/**
 * Normal state with StampFillMock.MAX_POINTS; which DialogType appears depends on the mock's
 * defaults for dailyLimits and isEcpmHigh.
 */
@Preview
@Composable
private fun DailyEcpmHighStampFillDialogPreview() {
    UiTheme {
        StampFillDialog(
            stampFill = StampFillMock.create(points = StampFillMock.MAX_POINTS),
            uiState = StampFillDialogUiState.Normal(isLoading = false),
            onBlogOpen = {},
            onStampFill = {},
            onDismiss = {}
        )
    }
}

/**
 * Same as above but with StampFillMock.MIN_POINTS; the shown DialogType again depends on the
 * mock's other defaults.
 */
@Preview
@Composable
private fun DailyEcpmLowStampFillDialogPreview() {
    UiTheme {
        StampFillDialog(
            stampFill = StampFillMock.create(points = StampFillMock.MIN_POINTS),
            uiState = StampFillDialogUiState.Normal(isLoading = false),
            onBlogOpen = {},
            onStampFill = {},
            onDismiss = {}
        )
    }
}

/**
 * dailyLimits = 3 reaches the else branch of getDialogType, giving DayWith3Limited with limits 3.
 */
@Preview
@Composable
private fun DayWith3LimitedStampFillDialogPreview() {
    UiTheme {
        StampFillDialog(
            stampFill = StampFillMock.create(
                points = StampFillMock.POINTS,
                dailyLimits = 3
            ),
            uiState = StampFillDialogUiState.Normal(isLoading = false),
            onBlogOpen = {},
            onStampFill = {},
            onDismiss = {}
        )
    }
}

/**
 * dailyLimits = null hits the first branch of getDialogType, giving DayWith3Unlimited.
 */
@Preview
@Composable
private fun DayWith3UnlimitedStampFillDialogPreview() {
    UiTheme {
        StampFillDialog(
            stampFill = StampFillMock.create(
                points = StampFillMock.POINTS,
                dailyLimits = null
            ),
            uiState = StampFillDialogUiState.Normal(isLoading = false),
            onBlogOpen = {},
            onStampFill = {},
            onDismiss = {}
        )
    }
}
