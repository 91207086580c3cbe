package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

/**
 * Dialog preview for UnderMaintenance; empty onClose and onRetry make presses do nothing.
 */
@Composable
@Preview
internal fun AeonMobileErrorDialogLambda2() {
    AeonMobileErrorDialog(
        reason = AeonMobileErrorReason.UnderMaintenance,
        onClose = {},
        onRetry = {}
    )
}
