/*
 * Picks the error layout for a MineoErrorReason. A General reason unwraps its PointErrorReason
 * cause and reuses PointErrorContent with the retry callback. A Specific reason builds
 * ErrorContent from its own heading, message and button. The resolver comes from
 * LocalMineoErrorResolver by default.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * For Specific reasons, contentButton receives resolver::onContactToMineo as its callback.
 * userInteractionEnabled is passed to both layouts.
 */
@Composable
fun MineoErrorContent(
    reason: MineoErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    resolver: MineoErrorResolver = LocalMineoErrorResolver.current,
) {
    // Only the General branch uses onRetry; a Specific reason ignores it. The when handles just
    // these two cases.
    when (reason) {
        is MineoErrorReason.General -> PointErrorContent(
            reason.cause, onRetry, modifier, userInteractionEnabled,
            resolver
        )

        is MineoErrorReason.Specific -> ErrorContent(
            reason.contentHeading,
            reason.contentMessage,
            modifier,
            reason.contentButton(resolver::onContactToMineo),
            userInteractionEnabled
        )
    }
}

/**
 * Each preview wraps the content in UiTheme and passes an empty onRetry. The modifier, interaction
 * flag and resolver keep their defaults.
 */
@Preview
@Composable
private fun GeneralMineoErrorContentPreview() {
    UiTheme {
        MineoErrorContent(
            MineoErrorReason.General(PointErrorReason.General()),
            onRetry = {},
        )
    }
}

@Preview
@Composable
private fun ExchangeUncompletedMineoErrorContentPreview() {
    UiTheme {
        MineoErrorContent(
            MineoErrorReason.ExchangeUncompleted,
            onRetry = {},
        )
    }
}

@Preview
@Composable
private fun UnderMaintenanceMineoErrorContentPreview() {
    UiTheme {
        MineoErrorContent(
            MineoErrorReason.UnderMaintenance,
            onRetry = {},
        )
    }
}
