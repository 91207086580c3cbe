/*
 * Shows the dialog offered when a stamp is consumed, where points are earned by watching a video
 * or by tapping, laid out either with an image or with an MREC ad slot. The public composable
 * reads a StampConsumptionDialogUiState, chooses the video and tap point amounts from the mineo
 * fields or the regular fields depending on network, and gets a remembered dialog type from
 * rememberDialogType. It then passes plain values to the internal overload. That overload sets up
 * a screen identifier for event tracking, builds up to two buttons from the point amounts, and
 * renders PointDialog or PointMrecDialog depending on the type. The previews call the internal
 * overload directly with fixed values.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.PointDialogPrimaryButton
import jp.lorvizo.townwifi.ui.widget.PointDialogSecondaryButton
import jp.lorvizo.townwifi.ui.widget.dialog.PointDialog
import jp.lorvizo.townwifi.ui.widget.dialog.PointMrecDialog
import jp.lorvizo.townwifi.ui.widget.trackOnClick

/**
 * Entry point that takes the whole UI state and resolves it into the values the internal overload
 * needs, so callers never pick point fields or dialog types themselves.
 */
@Composable
fun StampConsumptionDialog(
    uiState: StampConsumptionDialogUiState,
    cellular: Boolean,
    mrecAd: @Composable () -> Unit,
    onVideoClick: () -> Unit,
    onTapClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Declared without initial values and assigned exactly once in either branch below, which lets
    // both stay vals.
    val videoPoints: Int
    val tapPoints: Int
    // The mineo point fields apply only on Wi-Fi. A mineo user on cellular falls through to the
    // regular fields, for example isMineo = true with cellular = true reads videoPoints and
    // tapPoints.
    if (uiState.point.isMineo && !cellular) {
        // A null amount becomes 0, and the internal overload then leaves that button out instead
        // of showing zero points.
        videoPoints = uiState.point.mineoVideoPoints ?: 0
        tapPoints = uiState.point.mineoTapPoints ?: 0
    } else {
        videoPoints = uiState.point.videoPoints ?: 0
        tapPoints = uiState.point.tapPoints
    }
    // Remembered, so recompositions with the same point, error flag, consecutive flag and network
    // reuse the existing type object.
    val type = rememberDialogType(uiState, cellular)
    StampConsumptionDialog(
        type = type,
        id = uiState.id,
        videoPoints = videoPoints,
        tapPoints = tapPoints,
        cellular = cellular,
        consecutive = uiState.isConsecutive,
        mrecAd = mrecAd,
        onVideoClick = onVideoClick,
        onTapClick = onTapClick,
        onDismiss = onDismiss,
        userInteractionEnabled = uiState.isUserInteractionEnabled,
    )
}

/**
 * Takes already-resolved values so previews can drive it without a UI state.
 * userInteractionEnabled defaults to true and is passed to every button as clickable.
 */
@Composable
internal fun StampConsumptionDialog(
    type: StampConsumptionDialogType,
    id: Long,
    videoPoints: Int,
    tapPoints: Int,
    cellular: Boolean,
    consecutive: Boolean,
    mrecAd: @Composable () -> Unit,
    onVideoClick: () -> Unit,
    onTapClick: () -> Unit,
    onDismiss: () -> Unit,
    userInteractionEnabled: Boolean = true,
) {
    // Events tracked inside this block are tagged with the type's screen pattern, the item id, the
    // network as the string "cellular" or "wifi", and the consecutive flag.
    ProvideScreenIdentifier(ScreenIdentifier(
        name = ScreenName.StampConsumptionDialog,
        extras = EventExtras.Builder()
            .pattern(type.screenPattern)
            .id(id)
            .network(if (cellular) "cellular" else "wifi")
            .consecutive(consecutive)
            .build(),
    )) {
        // Called inside ProvideScreenIdentifier so the screen-show event carries the identifier
        // built above.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()

        // A zero or negative video amount yields no video button at all, and this null later
        // decides which slot the tap button takes.
        val videoButton: (@Composable () -> Unit)? = if (videoPoints <= 0) {
            null
        } else {
            {
                PointDialogPrimaryButton(
                    points = videoPoints,
                    onClick = trackOnClick(ButtonName.PRIMARY, onVideoClick),
                    clickable = userInteractionEnabled,
                )
            }
        }
        // The same rule applies to tap: with tapPoints <= 0 there is no tap button in either slot.
        val tapButton: (@Composable () -> Unit)? = if (tapPoints <= 0) {
            null
        } else {
            {
                // With a video button present, tap is the secondary choice and shows its points in
                // the label. Without one, tap takes the primary style.
                if (videoPoints > 0) {
                    PointDialogSecondaryButton(
                        onClick = trackOnClick(ButtonName.SECONDARY, onTapClick),
                        clickable = userInteractionEnabled,
                    ) {
                        // The tap amount is formatted into the localized label, because the
                        // secondary style has no points parameter.
                        Text(text = stringResource(R.string.stamp_consumption_dialog_by_tap, tapPoints))
                    }
                } else {
                    // When used in the primary style, tap is tracked as PRIMARY rather than
                    // SECONDARY, so analytics see it as the main action.
                    PointDialogPrimaryButton(
                        points = tapPoints,
                        onClick = trackOnClick(ButtonName.PRIMARY, onTapClick),
                        clickable = userInteractionEnabled,
                    )
                }
            }
        }
        // Decides slot order. With a video amount, video goes first and tap second, where tap may
        // still be null. Without one, tap moves into the first slot and the second slot is empty.
        // For example, videoPoints = 0 and tapPoints = 50 gives a primary-styled tap button alone.
        // If both amounts are 0, both slots are null.
        val (firstButton, secondButton) = if (videoPoints > 0) {
            videoButton to tapButton
        } else {
            tapButton to null
        }

        // Image types render through PointDialog and Mrec types through PointMrecDialog. Any other
        // type renders nothing here, though the screen tracking above has already run.
        when (type) {
            is StampConsumptionDialogType.Image -> {
                // The cellular flag is passed only when a video button exists and is null
                // otherwise, so the image dialog gets no network value for a tap-only layout.
                PointDialog(
                    title = type.title(),
                    message = type.message(),
                    cellular = if (videoPoints > 0) cellular else null,
                    image = {
                        Image(
                            painter = type.imagePainter(),
                            contentDescription = null,
                        )
                    },
                    primaryButton = firstButton,
                    secondaryButton = secondButton,
                    onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
                )
            }
            is StampConsumptionDialogType.Mrec -> {
                // The MREC layout always receives the real cellular flag and the caller-supplied
                // ad composable, whatever the point amounts are.
                PointMrecDialog(
                    title = type.title(),
                    message = type.message(),
                    cellular = cellular,
                    mrecAd = mrecAd,
                    primaryButton = firstButton,
                    secondaryButton = secondButton,
                    onClose = trackOnClick(ButtonName.DISMISS, onDismiss),
                )
            }
            else -> {}
        }
    }
}

/**
 * Maps the UI state to a dialog type. The branches are checked in order and the first match wins.
 */
@Composable
private fun rememberDialogType(
    state: StampConsumptionDialogUiState,
    cellular: Boolean,
): StampConsumptionDialogType {
    val point = state.point
    // Read out separately so it can serve as a remember key next to point, isConsecutive and
    // cellular.
    val isError = state.isError
    // The type is rebuilt only when point, isError, isConsecutive or cellular changes.
    return remember(point, isError, state.isConsecutive, cellular) {
        when {
            // Error takes priority over every point flag, so an error state with isMineo or isAm
            // set still yields Error.
            state.isError -> {
                StampConsumptionDialogType.Error
            }
            // Mineo is split by network into Wifi and Cellular. Both require mineoPointTimes to be
            // non-null whenever isMineo is set, because the !! throws otherwise.
            point.isMineo && !cellular -> {
                StampConsumptionDialogType.Mineo.Wifi(
                    pointTimes = point.mineoPointTimes!!,
                    watchedVideoCount = point.watchedVideoCount,
                    isConsecutive = state.isConsecutive,
                )
            }
            point.isMineo && cellular -> {
                StampConsumptionDialogType.Mineo.Cellular(
                    pointTimes = point.mineoPointTimes!!,
                    watchedVideoCount = point.watchedVideoCount,
                    isConsecutive = state.isConsecutive,
                )
            }
            // Checked only after the mineo cases, so a point with both isMineo and isAm set
            // becomes a Mineo type. A point with both isAm and isPresent set becomes Am.
            point.isAm -> {
                StampConsumptionDialogType.Am(
                    watchedVideoCount = point.watchedVideoCount,
                    isConsecutive = state.isConsecutive,
                )
            }
            point.isPresent -> {
                // Present carries no watched-video count, unlike the other point-based types.
                StampConsumptionDialogType.Present(isConsecutive = state.isConsecutive)
            }
            else -> {
                // Fallback for any point that is not in error and has none of the mineo, am or
                // present flags set.
                StampConsumptionDialogType.Normal(
                    watchedVideoCount = point.watchedVideoCount,
                    isConsecutive = state.isConsecutive,
                )
            }
        }
    }
}

/**
 * Previews call the internal overload with hand-picked amounts. Here, video and tap both at 30
 * show the video primary button with a tap secondary button.
 */
@Preview("スタンプ消費ダイアログ：通常")
@Composable
private fun StampConsumptionNormalDialogPreview() = UiTheme {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Normal(
            watchedVideoCount = 3,
            isConsecutive = false,
        ),
        id = 1,
        videoPoints = 30,
        tapPoints = 30,
        cellular = false,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：サンプル社")
@Composable
private fun StampConsumptionAmDialogPreview() = UiTheme {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Am(
            watchedVideoCount = 3,
            isConsecutive = false,
        ),
        id = 1,
        videoPoints = 30,
        tapPoints = 30,
        cellular = false,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：プレゼント企画")
@Composable
private fun StampConsumptionPresentDialogPreview() = UiTheme {
    // A video amount of 0 exercises the tap-only layout, where tap takes the primary style and the
    // second slot is empty.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Present(isConsecutive = false),
        id = 1,
        videoPoints = 0,
        tapPoints = 50,
        cellular = false,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：マイネトWi-Fi")
@Composable
private fun StampConsumptionMineoWifiDialogPreview() = UiTheme {
    // The video and tap amounts match pointTimes here. In real use the amounts come from the mineo
    // point fields rather than from the type.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Mineo.Wifi(
            pointTimes = 32,
            watchedVideoCount = 3,
            isConsecutive = false,
        ),
        id = 1,
        videoPoints = 32,
        tapPoints = 32,
        cellular = false,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：マイネトセルラー")
@Composable
private fun StampConsumptionMineoCellularDialogPreview() = UiTheme {
    // cellular = true with a Mineo.Cellular type matches the branch rememberDialogType would pick
    // for a cellular mineo point.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Mineo.Cellular(
            pointTimes = 36,
            watchedVideoCount = 3,
            isConsecutive = false,
        ),
        id = 1,
        videoPoints = 36,
        tapPoints = 36,
        cellular = true,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ連続消費ダイアログ：通常")
@Composable
private fun StampConsumptionConsecutiveNormalDialogPreview() = UiTheme {
    // The consecutive previews set the same flag both inside the type and as the tracking extra,
    // as the public overload does from one UI state field.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Normal(
            watchedVideoCount = 5,
            isConsecutive = true,
        ),
        id = 1,
        videoPoints = 50,
        tapPoints = 50,
        cellular = false,
        consecutive = true,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ連続消費ダイアログ：サンプル社")
@Composable
private fun StampConsumptionConsecutiveAmDialogPreview() = UiTheme {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Am(
            watchedVideoCount = 5,
            isConsecutive = true,
        ),
        id = 1,
        videoPoints = 50,
        tapPoints = 50,
        cellular = false,
        consecutive = true,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：プレゼント企画")
@Composable
private fun StampConsumptionConsecutivePresentDialogPreview() = UiTheme {
    // Consecutive variant of the tap-only Present layout, with a video amount of 0.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Present(isConsecutive = true),
        id = 1,
        videoPoints = 0,
        tapPoints = 50,
        cellular = false,
        consecutive = true,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ連続消費ダイアログ：マイネトWi-Fi")
@Composable
private fun StampConsumptionConsecutiveMineoWifiDialogPreview() = UiTheme {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Mineo.Wifi(
            pointTimes = 45,
            watchedVideoCount = 5,
            isConsecutive = true,
        ),
        id = 1,
        videoPoints = 45,
        tapPoints = 45,
        cellular = false,
        consecutive = true,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ連続消費ダイアログ：マイネトセルラー")
@Composable
private fun StampConsumptionConsecutiveMineoCellularDialogPreview() = UiTheme {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Mineo.Cellular(
            pointTimes = 54,
            watchedVideoCount = 5,
            isConsecutive = true,
        ),
        id = 1,
        videoPoints = 54,
        tapPoints = 54,
        cellular = true,
        consecutive = true,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}

@Preview("スタンプ消費ダイアログ：エラー")
@Composable
private fun StampConsumptionErrorDialogPreview() = UiTheme {
    // Error is rendered with nonzero amounts, so any visible buttons depend on how the Error type
    // is handled by the when above.
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Error,
        id = 1,
        videoPoints = 30,
        tapPoints = 30,
        cellular = false,
        consecutive = false,
        mrecAd = {},
        onVideoClick = {},
        onTapClick = {},
        onDismiss = {},
    )
}
