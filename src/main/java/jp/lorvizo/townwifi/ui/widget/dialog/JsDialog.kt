/*
 * Shows a script-requested alert, confirm or prompt as a Compose dialog, choosing the layout from
 * the JsDialogState subtype. Each dialog settles the state's result object: OK calls confirm,
 * Cancel calls cancel, and the prompt passes its typed text to confirm. Every dialog leaves
 * onDismissRequest empty, so a back press or an outside tap does not close it and the result is
 * settled only through its buttons or, for a prompt, the keyboard's Done action.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.AlertDialog
import jp.lorvizo.townwifi.ui.theme.AlertDialogButton
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.web.JsDialogState
import jp.lorvizo.townwifi.ui.widget.web.confirm
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextField

/**
 * Dispatches on the subtype of state and hands it to the matching private dialog.
 */
@Composable
fun JsDialog(state: JsDialogState) {
    when (state) {
        is JsDialogState.Alert -> {
            JsAlertDialog(state)
        }

        is JsDialogState.Confirm -> {
            JsConfirmDialog(state)
        }

        is JsDialogState.Prompt -> {
            JsPromptDialog(state)
        }
    }
}

@Composable
private fun JsAlertDialog(alert: JsDialogState.Alert) {
    // An alert offers only OK, which calls confirm with no value.
    AlertDialog(modifier = Modifier.fillMaxWidth(),
        title = {
            DialogTitle(message = alert.message)
        },
        confirmButton = {
            AlertDialogButton(
                text = stringResource(id = R.string.ok), onClick = {
                    alert.result.confirm()
                }
            )
        },
        onDismissRequest = {})
}

@Composable
private fun JsConfirmDialog(confirm: JsDialogState.Confirm) {
    // OK and Cancel map to confirm and cancel on the same result, so each confirm dialog resolves
    // one way or the other.
    AlertDialog(modifier = Modifier.fillMaxWidth(),
        title = {
            DialogTitle(message = confirm.message)
        },
        confirmButton = {
            AlertDialogButton(
                text = stringResource(id = R.string.ok), onClick = {
                    confirm.result.confirm()
                }
            )
        },
        dismissButton = {
            AlertDialogButton(
                text = stringResource(id = R.string.cancel), onClick = {
                    confirm.result.cancel()
                }
            )
        },
        onDismissRequest = {})
}


@Composable
private fun JsPromptDialog(prompt: JsDialogState.Prompt) {
    // The field starts from the prompt's default, and a null default becomes an empty field;
    // remember keeps edits across recompositions of this dialog.
    val text = remember {
        mutableStateOf(prompt.defaultValue ?: "")
    }

    AlertDialog(modifier = Modifier.fillMaxWidth(),
        title = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                DialogTitle(message = prompt.message)
                // Pressing Done on the keyboard submits the same text.value as the OK button, so
                // both paths return identical input.
                FigmaTextField(
                    value = text.value,
                    onValueChange = {
                        text.value = it
                    },
                    modifier = Modifier.padding(top = 16.dp),
                    singleLine = true,
                    style = UiTheme.typography.subtitle1,
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            prompt.result.confirm(text.value)
                        }
                    )
                )
            }
        },
        confirmButton = {
            AlertDialogButton(
                text = stringResource(id = R.string.ok), onClick = {
                    prompt.result.confirm(text.value)
                }
            )
        },
        dismissButton = {
            AlertDialogButton(
                text = stringResource(id = R.string.cancel), onClick = {
                    prompt.result.cancel()
                }
            )
        },
        onDismissRequest = {})
}

@Composable
private fun DialogTitle(message: String) {
    // This one bold title style is shared by all three dialogs.
    Text(text = message, style = UiTheme.typography.subtitle1Bold)
}
