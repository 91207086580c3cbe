/*
 * Asks the user to confirm a logout in an alert dialog and reports the answer through two
 * callbacks, keeping no state, so the caller decides when it is shown or hidden.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.AlertDialogButton
import jp.lorvizo.townwifi.ui.theme.AlertDialog
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
internal fun MineoLogoutDialog(onDismiss: () -> Unit, onLogout: () -> Unit) {
    // Cancel and a dismiss request both call onDismiss, so the caller handles them alike; only the
    // confirm button calls onLogout.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(text = stringResource(R.string.mineo_logout_dialog_title))
        },
        text = {
            Text(text = stringResource(R.string.mineo_logout_dialog_message))
        },
        confirmButton = {
            AlertDialogButton(
                text = stringResource(R.string.mineo_logout),
                onClick = onLogout,
            )
        },
        dismissButton = {
            AlertDialogButton(
                text = stringResource(R.string.mineo_logout_cancel),
                onClick = onDismiss,
            )
        },
    )
}

/**
 * Renders the dialog inside UiTheme with empty callbacks for the IDE preview.
 */
@Preview
@Composable
private fun MineoLogoutDialogPreview() {
    UiTheme {
        MineoLogoutDialog(
            onDismiss = {},
            onLogout = {},
        )
    }
}
