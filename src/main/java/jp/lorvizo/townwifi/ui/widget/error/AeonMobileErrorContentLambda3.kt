package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

/**
 * Preview of ExchangeUncompleted; the no-op onRetry keeps taps from doing anything here.
 */
@Suppress("TestFunctionName")
@Composable
@Preview(showBackground = true)
internal fun AeonMobileErrorContentLambda3() {
    AeonMobileErrorContent(
        reason = AeonMobileErrorReason.ExchangeUncompleted,
        onRetry = {}
    )
}
