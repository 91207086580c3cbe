/*
 * Relays WebView page events into WebViewState and asks WebViewNavigator whether to intercept a
 * navigation. It records page start and finish, refreshes navigation state on every history
 * update, and stores main-frame load errors and SSL errors as the page error. Each callback is
 * also logged.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

internal class ComposeWebViewClient(
    private val state: WebViewState,
    private val navigator: WebViewNavigator,
) : WebViewClient() {
    /**
     * A null URL, or a null answer from the navigator, becomes false, so WebView loads the URL
     * itself. Only an explicit true from the navigator stops the load.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean =
        request.url
            ?.let { navigator.shouldOverrideUrlLoading(it) }
            ?.also {
                Timber.d("shouldOverrideUrlLoading - ${request.url} $it")
            } == true

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Timber.d("onPageStarted - $url")
        state.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        Timber.d("onPageFinished - $url")
        state.onPageFinished(view, url)
    }

    /**
     * This runs on every history change, including reloads, so the state can read current
     * navigation info back from the view.
     */
    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        Timber.d("doUpdateVisitedHistory - $url")
        state.invalidateNavigation(view)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        Timber.d("onReceivedError - ${request.url} $error")
        // Errors on subresources such as images or scripts are only logged. Only a main-frame
        // failure replaces the page with an error.
        if (request.isForMainFrame) {
            state.pageError = WebError.ResourceError(request, error)
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        Timber.d("onReceivedSslError - ${error.url} $error")
        state.pageError = WebError.SecurityError(error)
        // Cancelling the handler aborts the load. The page never continues past a certificate
        // error, and the error is left for the UI to show.
        handler.cancel()
    }
}
