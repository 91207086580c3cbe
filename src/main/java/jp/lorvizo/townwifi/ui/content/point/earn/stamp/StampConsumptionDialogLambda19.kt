/*
 * Renders StampConsumptionDialog once with fixed values: a non-consecutive Present type on
 * cellular, 45 video points and 3 tap points, with click and dismiss callbacks that do nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda19 {
    @Composable
    operator fun invoke() {
        // Both isConsecutive inside the type and the separate consecutive argument are false, so
        // the two agree.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Present(
                isConsecutive = false
            ),
            id = 1,
            videoPoints = 45,
            tapPoints = 3,
            cellular = true,
            consecutive = false,
            mrecAd = ComposableSingletonsStampConsumptionDialog.lambda5,
            onVideoClick = StampConsumptionDialogLambda19Callback1,
            onTapClick = StampConsumptionDialogLambda19Callback2,
            onDismiss = StampConsumptionDialogLambda19Callback3
        )
    }
}
