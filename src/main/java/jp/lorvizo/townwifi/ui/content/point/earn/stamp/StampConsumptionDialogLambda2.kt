package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda2 {
    @Composable
    operator fun invoke() {
        // The bare 0 and false after a named argument compile only while pointTimes stays the
        // first declared parameter.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Mineo.Cellular(
                pointTimes = 2,
                0,
                false
            ),
            id = 1,
            videoPoints = 45,
            tapPoints = 3,
            cellular = true,
            consecutive = false,
            mrecAd = ComposableSingletonsStampConsumptionDialog.lambda9,
            onVideoClick = StampConsumptionDialogLambda2Callback1,
            onTapClick = StampConsumptionDialogLambda2Callback2,
            onDismiss = StampConsumptionDialogLambda2Callback3
        )
    }
}
