/*
 * Builds a WebViewClient and a WebChromeClient that report page events to one delegate as
 * HttpRequest values, and setWebClient installs both on a WebView. Page start, first visible
 * commit and finish give only a URL, so they become GET requests. Redirects and errors keep the
 * request's real method and headers. Errors fall into two categories: network failures carry the
 * WebView error code, and HTTP errors carry the status code.
 */
package jp.lorvizo.moogle.browser

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import jp.lorvizo.moogle.http.HttpRequest

/**
 * Turns a WebView's client callbacks into AndroidWebClientDelegate events. Only main-frame loads
 * are reported.
 */
class AndroidWebClient(private val delegate: AndroidWebClientDelegate) {
    val viewClient: WebViewClient = object : WebViewClient() {
        // The method is set to GET whatever the real one was, because this callback exposes only
        // the URL.
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            delegate.onPageStarted(HttpRequest(method = "GET", url = url))
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (request.isForMainFrame && request.isRedirect) {
                delegate.onPageRedirected(toHttpRequest(request))
            }
            // Returning false lets the WebView load every URL itself, so redirects are reported
            // but never blocked.
            return false
        }

        override fun onPageCommitVisible(view: WebView, url: String) {
            delegate.onPageLoading(HttpRequest(method = "GET", url = url))
        }

        override fun onPageFinished(view: WebView, url: String) {
            delegate.onPageLoaded(HttpRequest(method = "GET", url = url))
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) {
                delegate.onReceiveError(toHttpRequest(request), CATEGORY_NETWORK, error.errorCode, error.description.toString())
            }
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            if (request.isForMainFrame) {
                // reasonPhrase can be null, and orEmpty turns that into an empty description,
                // keeping the status code.
                delegate.onReceiveError(toHttpRequest(request), CATEGORY_HTTP, errorResponse.statusCode, errorResponse.reasonPhrase.orEmpty())
            }
        }
    }

    val chromeClient: WebChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // The delegate's answer is passed back, and it decides whether the WebView treats the
            // message as handled.
            return delegate.onConsoleMessage(consoleMessage)
        }
    }

    companion object {
        /** A load that failed before a response arrived. */
        const val CATEGORY_NETWORK = 0

        /** A response with an HTTP error status; the code is the status. */
        const val CATEGORY_HTTP = 1

        private fun toHttpRequest(request: WebResourceRequest): HttpRequest {
            return HttpRequest(method = request.method, url = request.url.toString(), headers = request.requestHeaders)
        }
    }
}

/**
 * Installs both halves of the client on the WebView.
 */
fun setWebClient(webView: WebView, client: AndroidWebClient) {
    webView.webViewClient = client.viewClient
    webView.webChromeClient = client.chromeClient
}
