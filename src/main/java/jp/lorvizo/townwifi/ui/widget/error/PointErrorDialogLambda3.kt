/*
 * Renders the point error dialog for a monthly limit exceeded in the earn group.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

/**
 * Shows [PointErrorDialog] for the monthly earn limit.
 */
internal object PointErrorDialogLambda3 {
    @Composable
    operator fun invoke() {
      // Only the group argument differs across the monthly-limit variants, and both callbacks have
      // empty bodies.
      PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Earn),
        onClose = PointErrorDialogLambda3Callback1,
        onRetry = PointErrorDialogLambda3Callback2,
      )
    }
}
