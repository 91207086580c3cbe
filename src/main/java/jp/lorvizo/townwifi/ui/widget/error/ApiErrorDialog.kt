/*
 * Shows an API failure as a modal dialog by turning each ApiErrorReason into an event pattern
 * string, a title, a message, an image and a button, all handed to ErrorDialog. Private extension
 * properties hold the per-reason mappings. The image mapping is composable because painterResource
 * needs composition. A second overload adapts the launcher's parameter names.
 */
package jp.lorvizo.townwifi.ui.widget.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * onDismissRequest defaults to onClose, so a dismiss request is handled as a close unless the
 * caller supplies a separate handler.
 */
@Composable
fun ApiErrorDialog(
    reason: ApiErrorReason,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit = onClose,
    resolver: ApiErrorResolver = LocalApiErrorResolver.current,
) {
    ErrorDialog(
        eventPattern = reason.dialogScreenPattern,
        title = reason.dialogTitle,
        message = reason.dialogMessage,
        image = reason.dialogImage,
        onClose = onClose,
        onDismissRequest = onDismissRequest,
        button = reason.dialogButton(
            onRetry = onRetry,
            onPlayStoreOpen = resolver::onPlayStoreOpen,
        ),
    )
}

/**
 * The form the launcher calls: dismissing closes.
 */
@Composable
fun ApiErrorDialog(
    errorReason: ApiErrorReason,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // onDismiss fills only onClose. Through the default it also becomes onDismissRequest, so
    // closing and dismissing call the same lambda.
    ApiErrorDialog(reason = errorReason, onRetry = onRetry, onClose = onDismiss)
}

/**
 * The when has no else, so each new ApiErrorReason subtype must be given a pattern here or this
 * will not compile. General reports "other", not its own name.
 */
private val ApiErrorReason.dialogScreenPattern: String
    get() = when (this) {
        is ApiErrorReason.General -> "other"
        is ApiErrorReason.UpgradeRequired -> "upgrade_required"
        is ApiErrorReason.UnderMaintenance -> "under_maintenance"
    }

private val ApiErrorReason.dialogImage: Painter
    /**
     * General and UpgradeRequired share one drawable. Only UnderMaintenance gets its own image.
     */
    @Composable
    get() = when (this) {
        is ApiErrorReason.General -> painterResource(R.drawable.image_248x104_kuma_sleep_half)
        is ApiErrorReason.UpgradeRequired -> painterResource(R.drawable.image_248x104_kuma_sleep_half)
        is ApiErrorReason.UnderMaintenance -> painterResource(R.drawable.image_248x104_maintenance)
    }

@Preview(showBackground = true)
@Composable
private fun GeneralApiErrorDialogPreview() {
    UiTheme {
        ApiErrorDialog(
            reason = ApiErrorReason.General,
            onRetry = {},
            onClose = {},
        )
    }
}

@Preview(showBackground = true)

@Composable
private fun UpgradeRequiredApiErrorDialogPreview() {
    UiTheme {
        ApiErrorDialog(
            reason = ApiErrorReason.UpgradeRequired,
            onRetry = {},
            onClose = {},
        )
    }
}

@Preview(showBackground = true)

@Composable
private fun UnderMaintenanceApiErrorDialogPreview() {
    UiTheme {
        ApiErrorDialog(
            reason = ApiErrorReason.UnderMaintenance(),
            onRetry = {},
            onClose = {},
        )
    }
}
