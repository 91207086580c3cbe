/*
 * Renders a mineo error screen inside the shared main layout, passing the error reason, retry
 * callback and interaction flag through to the error widget. The layout hands its content padding
 * to the body lambda.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.error.MineoErrorContent

@Composable
fun MineoMainErrorContent(
    reason: MineoErrorReason,
    loading: Boolean,
    userInteractionEnabled: Boolean,
    onRetry: () -> Unit,
) {
    // The loading flag goes to the layout rather than to the error widget, so the two are set
    // independently.
    MineoMainLayout(
        loading = loading,
        content = { contentPadding: PaddingValues ->
            MineoErrorContent(
                reason = reason,
                onRetry = onRetry,
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(contentPadding),
                userInteractionEnabled = userInteractionEnabled,
            )
        },
    )
}

@Composable
@Preview(showBackground = true)
private fun MineoMainLoadingContentPreview() {
    UiTheme {
        // The preview uses the maintenance reason, with loading off and interaction enabled.
        MineoMainErrorContent(
            reason = MineoErrorReason.UnderMaintenance,
            loading = false,
            onRetry = {},
            userInteractionEnabled = true,
        )
    }
}
