/*
 * Shows an alert with a localized web-error title and a single OK button that calls the caller's
 * onDismiss.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.AlertDialog
import jp.lorvizo.townwifi.ui.theme.AlertDialogButton
import jp.lorvizo.townwifi.ui.widget.web.WebError

@Composable
fun WebErrorDialog(
    error: WebError,
    onDismiss: () -> Unit
) {
    // The empty dismiss handler ignores outside taps and back presses, so the OK button is the
    // only path that reports dismissal.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            AlertDialogButton(
                text = stringResource(R.string.ok),
                onClick = onDismiss
            )
        },
        modifier = Modifier.fillMaxWidth(),
        title = {
            Text(text = stringResource(R.string.web_error_title))
        }
    )
}
