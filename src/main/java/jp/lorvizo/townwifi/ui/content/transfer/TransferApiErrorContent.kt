/*
 * Renders an error screen for a failed transfer API call. FigmaLayout receives the loading flag
 * and returns content padding, which is applied to a scrollable PointErrorContent that shows the
 * reason and forwards retry taps.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent

/**
 * The caller owns loading and retry state; userInteractionEnabled is passed through unchanged to
 * PointErrorContent.
 */
@Composable
fun TransferApiErrorContent(
    reason: PointErrorReason,
    loading: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
) {
    // verticalScroll comes before padding, so the padding lies inside the scroll area and scrolls
    // with the error content.
    FigmaLayout(
        modifier = modifier,
        loading = loading,
    ) { contentPadding ->
        PointErrorContent(
            reason = reason,
            onRetry = onRetry,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(contentPadding),
            userInteractionEnabled = userInteractionEnabled,
        )
    }
}

/**
 * Previews the general error reason with loading off and a no-op retry.
 */
@Preview
@Composable
private fun TransferApiErrorContentPreview() {
    UiTheme {
        TransferApiErrorContent(
            reason = PointErrorReason.General(),
            loading = false,
            onRetry = {},
        )
    }
}
