package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda2 {
    @Composable
    operator fun invoke() {
        // The bare 0 and false after a named argument compile only while connectableTime stays the
        // first declared parameter.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Mineo.Cellular(
                connectableTime = 2,
                0,
                false
            ),
            count = 1,
            exchangeStampCount = 45,
            stampUnitItemCount = 3,
            enabledConsumption = true,
            completed = false,
            actionForParentWebWindow = ComposableSingletonsStampConsumptionDialog.lambda9,
            onConsumptionButtonClick = StampConsumptionDialogLambda2Callback1,
            onNextCampPageButtonClick = StampConsumptionDialogLambda2Callback2,
            navigateWebContentView = StampConsumptionDialogLambda2Callback3
        )
    }
}
