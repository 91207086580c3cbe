/*
 * Gives JavaScript dialog results one sealed interface, with factory overloads choosing a
 * Unit-valued wrapper for plain results and a String-valued one for prompts.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.webkit.JsPromptResult
import android.webkit.JsResult

sealed interface JsDialogResult<T> {
  fun confirm(value: T)
  fun cancel()
}

fun JsDialogResult<Unit>.confirm() = confirm(Unit)

internal fun JsDialogResult(state: WebViewState, result: JsResult): JsDialogResult<Unit> =
    JsUnitDialogResult(state, result)

internal fun JsDialogResult(state: WebViewState, result: JsPromptResult): JsDialogResult<String> =
    JsPromptDialogResult(state, result)
