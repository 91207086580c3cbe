/*
 * Renders the point error dialog for a monthly limit exceeded in the spend group.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

/**
 * Shows [PointErrorDialog] for the monthly spend limit.
 */
internal object PointErrorDialogLambda7 {
    @Composable
    operator fun invoke() {
      // The Spend group is passed to the reason, and both callbacks are shared objects whose
      // invoke bodies are empty.
      PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Spend),
        onClose = PointErrorDialogLambda7Callback1,
        onRetry = PointErrorDialogLambda7Callback2,
      )
    }
}
