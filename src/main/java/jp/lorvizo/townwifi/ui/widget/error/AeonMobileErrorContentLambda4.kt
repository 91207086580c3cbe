package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

/**
 * Preview of NoValidLines; showBackground draws a backdrop, and the empty onRetry ignores taps.
 */
@Suppress("TestFunctionName")
@Composable
@Preview(showBackground = true)
internal fun AeonMobileErrorContentLambda4() {
    AeonMobileErrorContent(
        reason = AeonMobileErrorReason.NoValidLines,
        onRetry = {}
    )
}
