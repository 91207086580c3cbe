/*
 * Renders the point error dialog for the blacklisted reason, with both button callbacks set to
 * shared objects that do nothing.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason

/**
 * Shows [PointErrorDialog] for a blacklisted user.
 */
internal object PointErrorDialogLambda2 {
    @Composable
    operator fun invoke() {
      PointErrorDialog(
        reason = PointErrorReason.Blacklisted,
        onClose = PointErrorDialogLambda2Callback1,
        onRetry = PointErrorDialogLambda2Callback2,
      )
    }
}
