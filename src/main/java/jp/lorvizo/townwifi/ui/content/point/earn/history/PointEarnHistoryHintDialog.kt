/*
 * Shows a dialog with an image and a point earn history hint message, forwarding any dismiss
 * request to onDismiss; a themed preview renders it with a no-op callback.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun PointEarnHistoryHintDialog(
    onDismiss: () -> Unit,
) {
    // No visibility state is kept here; the caller decides when to show or remove the dialog.
    FigmaDialog(
        image = painterResource(R.drawable.image_248x104_kuma_sleep_half),
        message = stringResource(R.string.point_earn_history_hint_dialog_message),
        onDismissRequest = onDismiss,
    )
}

@Suppress("FunctionName")
@Composable
private fun PointEarnHistoryHintDialogPreview() {
    UiTheme {
        PointEarnHistoryHintDialog(
            onDismiss = {},
        )
    }
}
