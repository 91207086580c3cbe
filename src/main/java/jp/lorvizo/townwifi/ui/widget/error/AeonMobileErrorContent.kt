/*
 * Shows an error screen for an AeonMobileErrorReason by choosing one of two shared error layouts.
 * A General reason wraps a PointErrorReason and goes to PointErrorContent with the retry callback
 * and resolver. A Specific reason supplies its own heading and message to ErrorContent. The
 * previews render one General case and three named reasons inside UiTheme.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * The resolver default reads LocalPointErrorResolver from the caller's composition, so a provider
 * higher in the tree can replace it; only the General branch uses it.
 */
@Composable
fun AeonMobileErrorContent(
    reason: AeonMobileErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    resolver: PointErrorResolver = LocalPointErrorResolver.current,
    userInteractionEnabled: Boolean = true
) {
    when (reason) {
        is AeonMobileErrorReason.General -> {
            PointErrorContent(
                reason = reason.cause,
                onRetry = onRetry,
                modifier = modifier,
                userInteractionEnabled = userInteractionEnabled,
                resolver = resolver
            )
        }

        is AeonMobileErrorReason.Specific -> {
            // Only the heading, message, modifier and interaction flag reach ErrorContent, so
            // onRetry has no effect for Specific reasons.
            ErrorContent(
                heading = reason.contentHeading,
                message = reason.contentMessage,
                modifier = modifier,
                userInteractionEnabled = userInteractionEnabled
            )
        }
    }
}

@Preview
@Composable
private fun GeneralAeonMobileErrorContentPreview() {
    UiTheme {
        AeonMobileErrorContent(
            AeonMobileErrorReason.General(PointErrorReason.General()), onRetry = {}
        )
    }
}

@Preview
@Composable
private fun UnderMaintenanceAeonMobileErrorContentPreview() {
    UiTheme {
        AeonMobileErrorContent(
            reason = AeonMobileErrorReason.UnderMaintenance, onRetry = {}
        )
    }
}

@Preview
@Composable
private fun ExchangeUncompletedAeonMobileErrorContentPreview() {
    UiTheme {
        AeonMobileErrorContent(
            reason = AeonMobileErrorReason.ExchangeUncompleted, onRetry = {}
        )
    }
}

@Preview
@Composable
private fun NoValidLinesAeonMobileErrorContentPreview() {
    UiTheme {
        AeonMobileErrorContent(
            reason = AeonMobileErrorReason.NoValidLines, onRetry = {}
        )
    }
}
