package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda19 {
    @Composable
    operator fun invoke() {
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Present(
                ending = false
            ),
            count = 1,
            exchangeStampCount = 45,
            stampUnitItemCount = 3,
            enabledConsumption = true,
            completed = false,
            actionForParentWebWindow = ComposableSingletonsStampConsumptionDialog.lambda5,
            onConsumptionButtonClick = StampConsumptionDialogLambda19Callback1,
            onNextCampPageButtonClick = StampConsumptionDialogLambda19Callback2,
            navigateWebContentView = StampConsumptionDialogLambda19Callback3
        )
    }
}
