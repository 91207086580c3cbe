/*
 * Renders StampConsumptionDialog once with a Normal type in which no video has been watched yet,
 * on cellular, with 45 video points and 3 tap points.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda4 {
    /**
     * The consecutive argument mirrors isConsecutive in the type, and both are true; clicks and
     * dismissal reach callbacks that do nothing.
     */
    @Composable
    operator fun invoke() {
        // Normal type with no video watched yet, shown as consecutive on a cellular connection.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Normal(
                watchedVideoCount = 0,
                isConsecutive = true
            ),
            id = 1,
            videoPoints = 45,
            tapPoints = 3,
            cellular = true,
            consecutive = true,
            mrecAd = ComposableSingletonsStampConsumptionDialog.lambda11,
            onVideoClick = StampConsumptionDialogLambda4Callback1,
            onTapClick = StampConsumptionDialogLambda4Callback2,
            onDismiss = StampConsumptionDialogLambda4Callback3
        )
    }
}
