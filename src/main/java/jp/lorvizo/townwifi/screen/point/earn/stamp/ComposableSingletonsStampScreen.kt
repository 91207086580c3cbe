/*
 * Holds four composable lambdas, each showing one MrecAd built from an ad unit and an analytics
 * source. The three lambdas that take an argument build the source from it, so one ad unit can be
 * reported under different sources.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.screen.ad.MrecAd
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampConsumptionDialogUiState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampTapDialogUiState

// MREC ad slots used by the stamp screen and its dialogs
object `ComposableSingletons$StampScreenKt` {
    internal var lambda_1: @Composable (() -> Unit) = {
        MrecAd(AdManager.MrecAdUnit.StampScreen, FirebaseEvent.MrecSource.StampScreen)
    }
    /**
     * The source carries the consumption dialog state's id.
     */
    internal var lambda_2: @Composable ((StampConsumptionDialogUiState) -> Unit) = {
        MrecAd(AdManager.MrecAdUnit.StampScreenDialog, FirebaseEvent.MrecSource.StampConsumption(it.id))
    }
    /**
     * Uses the tapped-dialog unit, and the source carries the tap dialog state's id.
     */
    internal var lambda_3: @Composable ((StampTapDialogUiState) -> Unit) = {
        MrecAd(AdManager.MrecAdUnit.StampScreenTappedDialog, FirebaseEvent.MrecSource.Stamp(it.id))
    }
    /**
     * Shares the StampScreenDialog unit with lambda_2, and only the source changes: true reports
     * HourlyPointDoubleChance and false reports HourlyPoint.
     */
    internal var lambda_4: @Composable ((Boolean) -> Unit) = { isDoubleChance ->
        MrecAd(
            AdManager.MrecAdUnit.StampScreenDialog,
            if (isDoubleChance) FirebaseEvent.MrecSource.HourlyPointDoubleChance else FirebaseEvent.MrecSource.HourlyPoint
        )
    }
}
