/*
 * Previews AeonMobileErrorDialog for a general reason that wraps a default
 * PointErrorReason.General.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason

@Composable
@Preview
internal fun AeonMobileErrorDialogLambda1() {
    // The empty onClose and onRetry make presses do nothing here.
    AeonMobileErrorDialog(
        reason = AeonMobileErrorReason.General(
            cause = PointErrorReason.General()
        ),
        onClose = {},
        onRetry = {}
    )
}
