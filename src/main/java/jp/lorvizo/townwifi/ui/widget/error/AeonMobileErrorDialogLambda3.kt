/*
 * Previews AeonMobileErrorDialog in the ExchangeUncompleted state, without setting showBackground.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

@Composable
@Preview
internal fun AeonMobileErrorDialogLambda3() {
    // The empty onClose and onRetry leave presses without effect.
    AeonMobileErrorDialog(
        reason = AeonMobileErrorReason.ExchangeUncompleted,
        onClose = {},
        onRetry = {}
    )
}
