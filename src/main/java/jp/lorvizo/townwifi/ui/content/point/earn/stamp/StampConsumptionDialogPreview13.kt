package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Mineo cellular dialog with the consecutive flag set, so that state renders; every click
 * handler does nothing.
 */
@Composable
internal fun StampConsumptionDialogPreview13() = StampConsumptionDialog(
    type = StampConsumptionDialogType.Mineo.Cellular(2, 0, true),
    id = 1L,
    videoPoints = 45,
    tapPoints = 3,
    cellular = true,
    consecutive = true,
    mrecAd = { StampConsumptionDialogPreview11() },
    onVideoClick = StampConsumptionDialogPreview13Callback1,
    onTapClick = StampConsumptionDialogPreview13Callback2,
    onDismiss = StampConsumptionDialogPreview13Callback3,
)
