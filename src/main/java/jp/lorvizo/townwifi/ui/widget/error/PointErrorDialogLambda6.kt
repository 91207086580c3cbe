/*
 * Renders the point error dialog for a monthly limit exceeded in the offer group.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

/**
 * Shows [PointErrorDialog] for the monthly offer limit.
 */
internal object PointErrorDialogLambda6 {
    @Composable
    operator fun invoke() {
      // The Offer group selects the limit shown, and closing or retrying runs callbacks that
      // perform no action.
      PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Offer),
        onClose = PointErrorDialogLambda6Callback1,
        onRetry = PointErrorDialogLambda6Callback2,
      )
    }
}
