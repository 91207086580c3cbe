/*
 * Shows AeonMobileErrorContent in the UnderMaintenance state as a Compose preview drawn over a
 * background.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

@Suppress("TestFunctionName")
@Composable
@Preview(showBackground = true)
internal fun AeonMobileErrorContentLambda2() {
    // The empty onRetry makes taps do nothing.
    AeonMobileErrorContent(
        reason = AeonMobileErrorReason.UnderMaintenance,
        onRetry = {}
    )
}
