/*
 * Renders the point error dialog for a monthly limit exceeded in the game group.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

/**
 * Shows [PointErrorDialog] for the monthly game limit.
 */
internal object PointErrorDialogLambda5 {
    @Composable
    operator fun invoke() {
      // The Game group is the only input that changes here, and both handlers are singleton
      // objects with empty bodies.
      PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Game),
        onClose = PointErrorDialogLambda5Callback1,
        onRetry = PointErrorDialogLambda5Callback2,
      )
    }
}
