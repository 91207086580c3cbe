package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Am-type dialog with the fixed 300 by 250 dp frame box from Preview16 in the mrecAd slot.
 */
@Composable
internal fun StampConsumptionDialogPreview17() = StampConsumptionDialog(
    type = StampConsumptionDialogType.Am(0, false),
    id = 1L,
    videoPoints = 45,
    tapPoints = 3,
    cellular = true,
    consecutive = false,
    mrecAd = { StampConsumptionDialogPreview16() },
    onVideoClick = StampConsumptionDialogPreview17Callback1,
    onTapClick = StampConsumptionDialogPreview17Callback2,
    onDismiss = StampConsumptionDialogPreview17Callback3,
)
