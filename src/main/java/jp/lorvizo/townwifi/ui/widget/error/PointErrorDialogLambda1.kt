/*
 * Renders the point error dialog for the general reason, with close and retry wired to callback
 * objects whose bodies are empty.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason

/**
 * Shows [PointErrorDialog] for a general error.
 */
internal object PointErrorDialogLambda1 {
    @Composable
    operator fun invoke() {
      PointErrorDialog(
        reason = PointErrorReason.General(),
        onClose = PointErrorDialogLambda1Callback1,
        onRetry = PointErrorDialogLambda1Callback2,
      )
    }
}
