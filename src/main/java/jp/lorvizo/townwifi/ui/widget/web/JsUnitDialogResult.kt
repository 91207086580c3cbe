/*
 * Resolves a valueless JsResult dialog, clearing the shared dialog state before confirming or
 * cancelling the underlying result.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.webkit.JsResult

internal class JsUnitDialogResult(
  val state: WebViewState,
  val result: JsResult
) : JsDialogResult<Unit> {
  override fun confirm(value: Unit) {
    state.jsDialogState = null
    result.confirm()
  }

  override fun cancel() {
    state.jsDialogState = null
    result.cancel()
  }
}
