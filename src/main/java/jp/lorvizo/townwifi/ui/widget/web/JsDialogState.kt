package jp.lorvizo.townwifi.ui.widget.web

/** Contains state for the current JavaScript dialog, if a dialog is active. */
sealed class JsDialogState {
  /**
   * Each variant carries the result whose confirm or cancel resets jsDialogState to null.
   */
  data class Alert(val message: String, val result: JsDialogResult<Unit>) : JsDialogState()
  data class Confirm(val message: String, val result: JsDialogResult<Unit>) : JsDialogState()
  data class Prompt(val message: String, val defaultValue: String?, val result: JsDialogResult<String>) : JsDialogState()
}
