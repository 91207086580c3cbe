package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Error-type dialog whose mrecAd slot gets the empty Preview14 content, so nothing is drawn
 * there; handlers do nothing.
 */
@Composable
internal fun StampConsumptionDialogPreview15() {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Error,
        id = 1L,
        videoPoints = 45,
        tapPoints = 3,
        cellular = true,
        consecutive = false,
        mrecAd = { StampConsumptionDialogPreview14() },
        onVideoClick = StampConsumptionDialogPreview15Callback1,
        onTapClick = StampConsumptionDialogPreview15Callback2,
        onDismiss = StampConsumptionDialogPreview15Callback3,
    )
}
