package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda21 {
    @Composable
    operator fun invoke() {
        // Wifi variant with consumption disabled; the bare 0 and false rely on connectableTime
        // keeping its first position.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Mineo.Wifi(
                connectableTime = 2,
                0,
                false
            ),
            count = 1,
            exchangeStampCount = 90,
            stampUnitItemCount = 6,
            enabledConsumption = false,
            completed = false,
            actionForParentWebWindow = ComposableSingletonsStampConsumptionDialog.lambda7,
            onConsumptionButtonClick = StampConsumptionDialogLambda21Callback1,
            onNextCampPageButtonClick = StampConsumptionDialogLambda21Callback2,
            navigateWebContentView = StampConsumptionDialogLambda21Callback3
        )
    }
}
