/*
 * Shows a two-button dialog that lets the user disconnect the transfer or cancel, reporting a
 * screen view when resumed and logging each button click through trackOnClick. The caller supplies
 * both outcomes, and leaving the dialog any other way also runs onCancel.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.TextButtonSize
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.dialogs.FigmaDialog

@Composable
fun TransferDisconnectionDialog(onDisconnect: () -> Unit, onCancel: () -> Unit) {
  // The tracker lookup and both click wrappers are composed inside this block, so they run with
  // TRANSFER_DISCONNECT provided as the screen name.
  ProvideScreenName(ScreenName.TRANSFER_DISCONNECT) {
    val eventTracker = LocalEventTracker.current
    eventTracker.TrackCurrentScreenShowOnResume()

    // onDismissRequest reuses onCancel, so closing the dialog outside the buttons ends like
    // Cancel, but only the Cancel button goes through trackOnClick.
    FigmaDialog(
        title = stringResource(R.string.transfer_disconnection_dialog_title),
        image = painterResource(R.drawable.image_248x104_kuma_sleep_half),
        buttons = {
          PrimaryButton(
              text = stringResource(R.string.transfer_disconnection_dialog_action_disconnect),
              onClick = trackOnClick(ButtonName.PRIMARY, onDisconnect))

          TextButton(
              text = stringResource(R.string.cancel),
              size = TextButtonSize.Small,
              onClick = trackOnClick(ButtonName.TEXT, onCancel))
        },
        onDismissRequest = onCancel)
  }
}
