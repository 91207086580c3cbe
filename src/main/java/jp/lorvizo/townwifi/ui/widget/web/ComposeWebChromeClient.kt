/*
 * Relays WebView chrome events into the shared WebViewState. It updates the loading progress and
 * page title, and hands JavaScript alert, confirm and prompt dialogs to the state. File-chooser
 * requests go to the injected FileChooser.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import timber.log.Timber

internal class ComposeWebChromeClient(
    private val state: WebViewState,
    private val fileChooser: FileChooser
) : WebChromeClient() {
    /**
     * WebView reports progress as 0..100. This is mapped to a fraction, so 45 becomes 0.45. Once
     * the state is Finished, late progress events are ignored so the state does not go back to
     * Loading.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (state.loadingState !is LoadingState.Finished) {
            state.loadingState = LoadingState.Loading(newProgress.toFloat() / 100)
        }
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        Timber.d("onReceivedTitle - $title")
        state.pageTitle = title
    }

    /**
     * Returning true tells WebView the app shows the dialog itself. The JsResult passed to the
     * state must then be confirmed or cancelled, or the page's script stays blocked.
     */
    override fun onJsAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        state.showJsAlert(message, result)
        return true
    }

    override fun onJsConfirm(view: WebView, url: String?, message: String, result: JsResult): Boolean {
        state.showJsConfirm(message, result)
        return true
    }

    override fun onJsPrompt(
        view: WebView,
        url: String?,
        message: String,
        defaultValue: String?,
        result: JsPromptResult
    ): Boolean {
        state.showJsPrompt(message, defaultValue, result)
        return true
    }

    /**
     * The chooser's Boolean is returned directly. True means filePathCallback will be called
     * later, and false means it won't.
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean = fileChooser.launch(fileChooserParams, filePathCallback)
}
