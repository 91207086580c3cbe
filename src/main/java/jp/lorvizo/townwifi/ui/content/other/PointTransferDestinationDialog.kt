/*
 * Shows a dialog that explains where points are sent, using a title, a message and an image from
 * resources. It is composed inside the TRANSFER_COMPLETE screen-name scope, so the tracker call
 * runs under that scope. Closing is passed straight to onDismiss.
 */
package jp.lorvizo.townwifi.ui.content.other

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * ポイントの振り分け先を説明するダイアログ
 *
 * @param onDismiss ダイアログが非表示状態になったときに呼ばれるコールバック
 */
@Composable
fun PointTransferDestinationDialog(
    onDismiss: () -> Unit,
) {
    // The tracker call must stay inside this block so that it runs under this screen-name scope.
    ProvideScreenName(ScreenName.TRANSFER_COMPLETE) {
        // 画面表示イベントを送信する
        val eventTracker = LocalEventTracker.current
        eventTracker.TrackCurrentScreenShowOnResume()

        // The dialog keeps no visibility state of its own, so the caller must stop composing it
        // when onDismiss fires.
        FigmaDialog(
            title = stringResource(R.string.transfer_destination_dialog_title),
            message = stringResource(R.string.transfer_destination_dialog_message),
            image = painterResource(R.drawable.image_248x104_kuma_raise_one_hand),
            onClose = onDismiss,
        )
    }
}

/**
 * The dismiss callback does nothing here, so closing has no effect in the preview.
 */
@Preview
@Composable
private fun PointTransferDestinationDialogPreview() {
    UiTheme {
        PointTransferDestinationDialog(onDismiss = {})
    }
}
