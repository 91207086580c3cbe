package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

internal object StampConsumptionDialogLambda4 {
    @Composable
    operator fun invoke() {
        // Normal type at stamp set 0 with the earlier set included, shown as completed while
        // consumption is still enabled.
        StampConsumptionDialog(
            type = StampConsumptionDialogType.Normal(
                currentStampSet = 0,
                isIncludedPreStampSet = true
            ),
            count = 1,
            exchangeStampCount = 45,
            stampUnitItemCount = 3,
            enabledConsumption = true,
            completed = true,
            actionForParentWebWindow = ComposableSingletonsStampConsumptionDialog.lambda11,
            onConsumptionButtonClick = StampConsumptionDialogLambda4Callback1,
            onNextCampPageButtonClick = StampConsumptionDialogLambda4Callback2,
            navigateWebContentView = StampConsumptionDialogLambda4Callback3
        )
    }
}
