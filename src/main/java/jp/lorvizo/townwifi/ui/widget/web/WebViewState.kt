/*
 * Holds the observable state of one WebView page as Compose state, so UI that reads these
 * properties recomposes when they change. The page callbacks and the JavaScript dialog hooks write
 * the state, and only this module can set it. The rememberWebViewState overloads all lead to one
 * that creates the state once.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * destination is only held here. The properties below stay at Initializing and empty until the
 * first page callback.
 */
class WebViewState(val destination: WebDestination? = null) {
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
        internal set
    var pageUrl: Uri? by mutableStateOf(null)
        internal set
    var pageTitle: String? by mutableStateOf(null)
        internal set
    var pageError: WebError? by mutableStateOf(null)
        internal set
    var jsDialogState: JsDialogState? by mutableStateOf(null)
        internal set
    var isRefreshing: Boolean by mutableStateOf(false)
        internal set

    var canGoBack: Boolean by mutableStateOf(false)
        internal set
    var canGoForward: Boolean by mutableStateOf(false)
        internal set

    /**
     * Starting a page drops the previous page's error and any pending JS dialog, so neither shows
     * over the new page.
     */
    internal fun onPageStarted(url: String?) {
        pageUrl = Uri.parse(url)
        pageError = null
        jsDialogState = null
        loadingState = LoadingState.Loading(0f)
    }

    internal fun onPageFinished(view: WebView, url: String?) {
        pageUrl = Uri.parse(url)
        isRefreshing = false
        // The back and forward flags are refreshed before loadingState becomes Finished, so UI
        // that reacts to Finished sees the final history flags.
        invalidateNavigation(view)
        loadingState = LoadingState.Finished
    }

    internal fun invalidateNavigation(view: WebView) {
        canGoBack = view.canGoBack()
        canGoForward = view.canGoForward()
    }

    internal fun showJsAlert(message: String, result: JsResult) {
        // Each show call replaces any current dialog state. JsDialogResult is built from this
        // state and the WebView's result.
        jsDialogState = JsDialogState.Alert(message, JsDialogResult(this, result))
    }

    internal fun showJsConfirm(message: String, result: JsResult) {
        jsDialogState = JsDialogState.Confirm(message, JsDialogResult(this, result))
    }

    internal fun showJsPrompt(message: String, defaultValue: String?, result: JsPromptResult) {
        jsDialogState = JsDialogState.Prompt(message, defaultValue, JsDialogResult(this, result))
    }
}

/**
 * WebViewの初期状態をComposableで生成する。
 *
 * 注意：URLの変更を監視しないため、URLの更新が必要な場合は毎回同じキーで変更する必要がある
 * 例：URLを変更する度にキーを変更し、リコンポーズする、など
 */
@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState {
    val uri = Uri.parse(url)
    return rememberWebViewState(uri, additionalHttpHeaders)
}

@Composable
fun rememberWebViewState(
    url: Uri,
    additionalHttpHeaders: Map<String, String> = emptyMap()
): WebViewState = rememberWebViewState(
    destination = WebDestination.GetUrl(url, additionalHttpHeaders)
)

/**
 * The string and Uri overloads wrap their URL and headers in a GetUrl destination and end here.
 */
@Composable
fun rememberWebViewState(
    destination: WebDestination,
): WebViewState = remember { WebViewState(destination) }
