/*
 * Shows a dialog that confirms leaving the stamp tutorial, with a title, message, image and one OK
 * button. Pressing OK calls onCancel and a dismiss request calls onDismiss. Each callback is
 * wrapped by trackOnClick with its own ButtonName, so the two exits are told apart.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun StampTutorialCancellationDialog(
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // onCancel runs only from the OK button. Tapping outside or pressing back goes to onDismiss,
    // so the caller decides whether dismissal also cancels.
    FigmaDialog(
        title = stringResource(R.string.stamp_tutorial_cancellation_dialog_title),
        message = stringResource(R.string.stamp_tutorial_cancellation_dialog_message),
        image = painterResource(R.drawable.image_248x104_kuma_raise_one_hand),
        buttons = {
            PrimaryButton(
                text = stringResource(R.string.ok),
                onClick = trackOnClick(ButtonName.PRIMARY, onCancel),
            )
        },
        onDismissRequest = trackOnClick(ButtonName.DISMISS, onDismiss),
    )
}

@Preview
@Composable
private fun StampTutorialCancellationDialogPreview() {
    // Wrapped in UiTheme so the themed dialog and button resolve theme values. The empty callbacks
    // are enough because the preview is not interactive.
    UiTheme {
        StampTutorialCancellationDialog(onCancel = { }, onDismiss = { })
    }
}
