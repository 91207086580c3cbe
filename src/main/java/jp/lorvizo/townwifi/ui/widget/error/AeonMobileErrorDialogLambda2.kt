package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

/**
 * Dialog preview for UnderMaintenance; empty onNextClick and onRetryClick make presses do nothing.
 */
@Composable
@Preview
internal fun AeonMobileErrorDialogLambda2() {
    AeonMobileErrorDialog(
        errorReason = AeonMobileErrorReason.UnderMaintenance,
        onNextClick = {},
        onRetryClick = {}
    )
}
