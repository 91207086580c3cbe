/*
 * Resolves a prompt dialog: confirm passes the entered text on and cancel dismisses it, each first
 * clearing the shared dialog state.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.webkit.JsPromptResult

internal class JsPromptDialogResult(
  val state: WebViewState,
  val result: JsPromptResult
) : JsDialogResult<String> {
  override fun confirm(value: String) {
    state.jsDialogState = null
    result.confirm(value)
  }

  override fun cancel() {
    state.jsDialogState = null
    result.cancel()
  }
}
