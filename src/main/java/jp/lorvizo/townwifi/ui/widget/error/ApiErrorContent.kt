/*
 * Shows an inline error view for a failed API call by turning an ApiErrorReason into a heading, a
 * message and an action button, then handing them to ErrorContent. The button gets the caller's
 * retry callback and the resolver's store-opening action. The previews show the General,
 * UpgradeRequired and UnderMaintenance reasons inside UiTheme.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * By default, resolver is whatever LocalApiErrorResolver provides at the place this is composed.
 * Passing one overrides it.
 */
@Composable
fun ApiErrorContent(
    reason: ApiErrorReason,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true,
    resolver: ApiErrorResolver = LocalApiErrorResolver.current,
) {
    // Only a method reference is passed, so the resolver runs when the button fires, not during
    // composition.
    ErrorContent(
        heading = reason.contentHeading,
        message = reason.contentMessage,
        modifier = modifier,
        button = reason.contentButton(
            onRetry = onRetry,
            onPlayStoreOpen = resolver::onPlayStoreOpen,
        ),
        userInteractionEnabled = userInteractionEnabled,
    )
}

@Preview(showBackground = true)
@Composable
private fun GeneralApiErrorContentPreview() {
    UiTheme {
        ApiErrorContent(
            reason = ApiErrorReason.General,
            onRetry = {},
        )
    }
}

@Preview(showBackground = true)

@Composable
private fun UpgradeRequiredApiErrorContentPreview() {
    UiTheme {
        ApiErrorContent(
            reason = ApiErrorReason.UpgradeRequired,
            onRetry = {},
        )
    }
}

@Preview(showBackground = true)

@Composable
private fun UnderMaintenanceApiErrorContentPreview() {
    UiTheme {
        ApiErrorContent(
            reason = ApiErrorReason.UnderMaintenance(),
            onRetry = {},
        )
    }
}
