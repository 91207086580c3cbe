/*
 * Renders the point error dialog for a monthly limit exceeded in the quiz group.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.model.error.PointMonthlyLimitationGroup

/**
 * Shows [PointErrorDialog] for the monthly quiz limit.
 */
internal object PointErrorDialogLambda4 {
    @Composable
    operator fun invoke() {
      // The reason pairs MonthlyLimitExceeded with Quiz, and close and retry go to objects whose
      // invoke does nothing.
      PointErrorDialog(
        reason = PointErrorReason.MonthlyLimitExceeded(PointMonthlyLimitationGroup.Quiz),
        onClose = PointErrorDialogLambda4Callback1,
        onRetry = PointErrorDialogLambda4Callback2,
      )
    }
}
