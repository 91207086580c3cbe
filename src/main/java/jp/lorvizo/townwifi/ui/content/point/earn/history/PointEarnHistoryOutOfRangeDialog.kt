/*
 * Shows a dialog for the point earn history screen by passing a title, a message and an image from
 * app resources to FigmaDialog. The caller's onDismiss is forwarded unchanged as its dismiss
 * request, and a private preview renders the dialog inside UiTheme.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun PointEarnHistoryOutOfRangeDialog(
    onDismiss: () -> Unit
) {
    FigmaDialog(
        title = stringResource(R.string.point_earn_history_out_of_range_dialog_title),
        message = stringResource(R.string.point_earn_history_out_of_range_dialog_message),
        image = painterResource(R.drawable.image_248x104_kuma_sleep_half),
        onDismissRequest = onDismiss
    )
}

/**
 * The preview uses the Japanese locale and a Pixel 3 frame, and its empty onDismiss makes
 * dismissing a no-op.
 */
@Preview(locale = "ja", device = Devices.PIXEL_3)
@Composable
private fun PointEarnHistoryOutOfRangeDialogPreview() {
    UiTheme {
        PointEarnHistoryOutOfRangeDialog(
            onDismiss = {}
        )
    }
}
