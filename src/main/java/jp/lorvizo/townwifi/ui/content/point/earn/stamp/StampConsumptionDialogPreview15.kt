package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

/**
 * Error-type dialog whose lock info slot gets the empty Preview14 content, so nothing is drawn
 * there; handlers do nothing.
 */
@Composable
internal fun StampConsumptionDialogPreview15() {
    StampConsumptionDialog(
        type = StampConsumptionDialogType.Error,
        todayCount = 1L,
        maxCount = 45,
        weekdayCount = 3,
        isCellularConnected = true,
        isUnappliedCoupon = false,
        lockInfo = { StampConsumptionDialogPreview14() },
        isUnappliedCouponLinkClick = StampConsumptionDialogPreview15Callback1,
        isPushGuideClick = StampConsumptionDialogPreview15Callback2,
        onDismiss = StampConsumptionDialogPreview15Callback3,
    )
}
