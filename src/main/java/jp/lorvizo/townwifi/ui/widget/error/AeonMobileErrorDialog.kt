/*
 * Shows an error dialog for an AeonMobileErrorReason. General reasons are unwrapped and handed to
 * PointErrorDialog with the caller's callbacks and resolver. Specific reasons are drawn with
 * ErrorDialog, using the title and message from the extension properties plus an event pattern and
 * image chosen here per subtype. Dismissal defaults to the close callback, so it behaves like
 * closing unless the caller passes its own handler.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * AeonMobileErrorReason に応じたエラーダイアログ
 */
@Composable
fun AeonMobileErrorDialog(
    reason: AeonMobileErrorReason,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    resolver: PointErrorResolver = LocalPointErrorResolver.current,
) {
    // onRetry and resolver are used only on the General branch; the Specific dialog gets no retry
    // action, so onRetry is ignored for those reasons.
    when (reason) {
        is AeonMobileErrorReason.General -> PointErrorDialog(
            reason = reason.cause,
            onRetry = onRetry,
            onClose = onClose,
            onDismissRequest = onDismissRequest,
            resolver = resolver,
        )

        is AeonMobileErrorReason.Specific -> {
            ErrorDialog(
                eventPattern = reason.getDialogScreenPattern(),
                title = reason.dialogTitle,
                message = reason.dialogMessage,
                image = reason.getDialogImage(),
                onClose = onClose,
                onDismissRequest = onDismissRequest,
            )
        }
    }
}

/**
 * Returns a fixed string per subtype, which is passed to ErrorDialog as eventPattern; like the
 * text helpers, this exhaustive when will not compile until a new Specific subtype gets a value.
 */
private fun AeonMobileErrorReason.Specific.getDialogScreenPattern(): String =
    when (this) {
        is AeonMobileErrorReason.UnderMaintenance -> "aeonmobile_under_maintenance"
        is AeonMobileErrorReason.ExchangeUncompleted -> "aeonmobile_exchange_timeout"
        is AeonMobileErrorReason.NoValidLines -> "aeonmobile_excluded_plan"
    }

/**
 * ExchangeUncompleted and NoValidLines share the same drawable; only UnderMaintenance shows a
 * different image.
 */
@Composable
private fun AeonMobileErrorReason.Specific.getDialogImage(): Painter =
    when (this) {
        is AeonMobileErrorReason.UnderMaintenance -> painterResource(R.drawable.image_248x104_maintenance)
        is AeonMobileErrorReason.ExchangeUncompleted -> painterResource(R.drawable.image_248x104_kuma_sleep_half)
        is AeonMobileErrorReason.NoValidLines -> painterResource(R.drawable.image_248x104_kuma_sleep_half)
    }

/**
 * The previews render the General branch with a default PointErrorReason.General and then each
 * Specific subtype in turn, all inside UiTheme.
 */
@Preview
@Composable
private fun GeneralAeonMobileErrorDialogPreview() {
    UiTheme {
        AeonMobileErrorDialog(
            reason = AeonMobileErrorReason.General(
                cause = PointErrorReason.General(),
            ),
            onRetry = { },
            onClose = { },
        )
    }
}

@Preview
@Composable
private fun UnderMaintenanceAeonMobileErrorDialogPreview() {
    UiTheme {
        AeonMobileErrorDialog(
            reason = AeonMobileErrorReason.UnderMaintenance,
            onRetry = { },
            onClose = { },
        )
    }
}

@Preview
@Composable
private fun ExchangeUncompletedAeonMobileErrorDialogPreview() {
    UiTheme {
        AeonMobileErrorDialog(
            reason = AeonMobileErrorReason.ExchangeUncompleted,
            onRetry = { },
            onClose = { },
        )
    }
}

@Preview
@Composable
private fun NoValidLinesAeonMobileErrorDialogPreview() {
    UiTheme {
        AeonMobileErrorDialog(
            reason = AeonMobileErrorReason.NoValidLines,
            onRetry = { },
            onClose = { },
        )
    }
}
