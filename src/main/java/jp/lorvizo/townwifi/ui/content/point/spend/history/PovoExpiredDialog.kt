/*
 * Shows a dialog telling the user a povo code has expired, with a title string and the
 * image_248x104_kuma_sleep_half drawable. The dialog sits inside a screen identifier that names
 * the point error dialog and carries the error extra "povo_expired". Both the screen-show tracking
 * and the dismiss tracking run under that identifier. The caller's onDismiss is reached through
 * trackOnClick.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenIdentifier
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideScreenIdentifier
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

/**
 * povo コード有効期限切れダイアログ
 */
@Composable
fun PovoExpiredDialog(onDismiss: () -> Unit) {
    // Both tracking calls sit inside this block, so they run with this identifier in scope.
    ProvideScreenIdentifier(
        screenIdentifier = ScreenIdentifier(
            name = ScreenName.POINT_ERROR_DIALOG,
            extras = EventExtras.error("povo_expired")
        )
    ) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // onDismissRequest is the caller's onDismiss passed through trackOnClick with
        // ButtonName.DISMISS.
        FigmaDialog(
            title = stringResource(id = R.string.povo_code_expired_dialog_title),
            image = painterResource(id = R.drawable.image_248x104_kuma_sleep_half),
            onDismissRequest = trackOnClick(ButtonName.DISMISS, onDismiss),
        )
    }
}

@Preview
@Composable
private fun PovoExpiredDialogPreview() {
    UiTheme() {
        PovoExpiredDialog(onDismiss = {})
    }
}
