package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Mineo cellular dialog with the unapplied-coupon flag set, so that state renders; every click
 * handler does nothing.
 */
@Composable
internal fun StampConsumptionDialogPreview13() = StampConsumptionDialog(
    type = StampConsumptionDialogType.Mineo.Cellular(2, 0, true),
    todayCount = 1L,
    maxCount = 45,
    weekdayCount = 3,
    isCellularConnected = true,
    isUnappliedCoupon = true,
    lockInfo = { StampConsumptionDialogPreview11() },
    isUnappliedCouponLinkClick = StampConsumptionDialogPreview13Callback1,
    isPushGuideClick = StampConsumptionDialogPreview13Callback2,
    onDismiss = StampConsumptionDialogPreview13Callback3,
)
