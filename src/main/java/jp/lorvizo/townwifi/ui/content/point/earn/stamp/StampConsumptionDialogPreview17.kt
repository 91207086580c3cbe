package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Am-type dialog with the fixed 300 by 250 dp frame box from Preview16 in the lock info slot.
 */
@Composable
internal fun StampConsumptionDialogPreview17() = StampConsumptionDialog(
    type = StampConsumptionDialogType.Am(0, false),
    todayCount = 1L,
    maxCount = 45,
    weekdayCount = 3,
    isCellularConnected = true,
    isUnappliedCoupon = false,
    lockInfo = { StampConsumptionDialogPreview16() },
    isUnappliedCouponLinkClick = StampConsumptionDialogPreview17Callback1,
    isPushGuideClick = StampConsumptionDialogPreview17Callback2,
    onDismiss = StampConsumptionDialogPreview17Callback3,
)
