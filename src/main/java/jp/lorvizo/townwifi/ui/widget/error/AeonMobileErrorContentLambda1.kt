package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason

/**
 * Preview of the general case, wrapping a default PointErrorReason.General; the empty onRetry
 * makes taps do nothing.
 */
@Suppress("TestFunctionName")
@Composable
@Preview(showBackground = true)
internal fun AeonMobileErrorContentLambda1() {
    AeonMobileErrorContent(
        reason = AeonMobileErrorReason.General(
            cause = PointErrorReason.General()
        ),
        onRetry = {}
    )
}
