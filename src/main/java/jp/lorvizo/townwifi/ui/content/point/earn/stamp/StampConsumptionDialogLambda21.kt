/*
 * Renders StampConsumptionDialog once with fixed values for the Mineo Wifi type: off cellular, not
 * consecutive, 90 video points and 6 tap points, with callbacks that do nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda21 {
    /**
     * These point values are double the 45 and 3 that StampConsumptionDialogLambda2 passes
     * alongside the Mineo Cellular type.
     */
    @Composable
    operator fun invoke() {
        // Wifi variant off cellular; the bare 0 and false rely on pointTimes
        // keeping its first position.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Mineo.Wifi(
                pointTimes = 2,
                0,
                false
            ),
            id = 1,
            videoPoints = 90,
            tapPoints = 6,
            cellular = false,
            consecutive = false,
            mrecAd = ComposableSingletonsStampConsumptionDialog.lambda7,
            onVideoClick = StampConsumptionDialogLambda21Callback1,
            onTapClick = StampConsumptionDialogLambda21Callback2,
            onDismiss = StampConsumptionDialogLambda21Callback3
        )
    }
}
