/*
 * Shows the dialog for a Mineo error reason. General reasons are handed to the point error dialog
 * along with their wrapped cause. Specific reasons build an ErrorDialog from the shared title,
 * message and button extensions plus the pattern string and image defined here. The resolver
 * defaults to the composition local, whose fallback ignores every action. The previews render one
 * reason of each kind under UiTheme.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.model.error.PointErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun MineoErrorDialog(
    reason: MineoErrorReason,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    resolver: MineoErrorResolver = LocalMineoErrorResolver.current,
) {
    when (reason) {
        is MineoErrorReason.General -> {
            // onRetry is used only on this branch. Specific reasons get no retry action.
            PointErrorDialog(
                reason = reason.cause,
                onRetry = onRetry,
                onClose = onClose,
                onDismissRequest = onDismissRequest,
                resolver = resolver,
            )
        }

        is MineoErrorReason.Specific -> {
            // The bound reference to onContactToMineo is used only for UnderMaintenance. For
            // ExchangeUncompleted, dialogButton returns null and the dialog gets no button.
            ErrorDialog(
                eventPattern = reason.dialogScreenPattern,
                title = reason.dialogTitle,
                message = reason.dialogMessage,
                image = reason.dialogImage,
                onClose = onClose,
                onDismissRequest = onDismissRequest,
                button = reason.dialogButton(resolver::onContactToMineo),
            )
        }
    }
}

/**
 * These literals are passed as ErrorDialog's eventPattern, so editing them changes what that
 * dialog receives for each reason.
 */
private val MineoErrorReason.Specific.dialogScreenPattern: String
    get() = when (this) {
        is MineoErrorReason.UnderMaintenance -> "mineo_under_maintenance"
        is MineoErrorReason.ExchangeUncompleted -> "mineo_exchange_timeout"
    }

private val MineoErrorReason.Specific.dialogImage: Painter
    /**
     * The getter is composable because painterResource must be called during composition.
     */
    @Composable get() = when (this) {
        is MineoErrorReason.UnderMaintenance -> painterResource(R.drawable.image_248x104_maintenance)
        is MineoErrorReason.ExchangeUncompleted -> painterResource(R.drawable.image_248x104_kuma_sleep_half)
    }

/**
 * The previews read the composition local, so they get the no-op resolver unless one is provided
 * higher up.
 */
@Preview
@Composable
private fun GeneralMineoErrorDialogPreview() {
    UiTheme {
        MineoErrorDialog(
            reason = MineoErrorReason.General(PointErrorReason.Blacklisted),
            onRetry = {},
            onClose = {},
            resolver = LocalMineoErrorResolver.current,
        )
    }
}

@Preview
@Composable
private fun ExchangeUncompletedMineoErrorDialogPreview() {
    UiTheme {
        MineoErrorDialog(
            reason = MineoErrorReason.ExchangeUncompleted,
            onRetry = {},
            onClose = {},
            resolver = LocalMineoErrorResolver.current,
        )
    }
}

@Preview
@Composable
private fun UnderMaintenanceMineoErrorDialogPreview() {
    UiTheme {
        MineoErrorDialog(
            reason = MineoErrorReason.UnderMaintenance,
            onRetry = {},
            onClose = {},
            resolver = LocalMineoErrorResolver.current,
        )
    }
}
