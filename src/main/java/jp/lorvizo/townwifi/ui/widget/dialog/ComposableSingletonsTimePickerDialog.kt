/*
 * Sample composable that shows TimePickerDialog starting at 18:00, with empty change and trailing
 * handlers.
 */
package jp.lorvizo.townwifi.ui.widget.dialog

import androidx.compose.runtime.Composable

object `ComposableSingletons$TimePickerDialogKt` {
  internal var lambda_1: @Composable () -> Unit = {
    TimePickerDialog(initialHour = 18, initialMinute = 0, onTimeChanged = { _, _ -> }) {}
  }
}
