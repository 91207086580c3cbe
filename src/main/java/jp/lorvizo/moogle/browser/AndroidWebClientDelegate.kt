/*
 * Callbacks for an AndroidWebClient's page lifecycle and console output; each page event carries
 * the HttpRequest it concerns.
 */
package jp.lorvizo.moogle.browser

import android.webkit.ConsoleMessage
import jp.lorvizo.moogle.http.HttpRequest

/**
 * Page events an AndroidWebClient passes on from its WebView.
 */
interface AndroidWebClientDelegate {
    fun onPageStarted(request: HttpRequest)

    fun onPageRedirected(request: HttpRequest)

    fun onPageLoading(request: HttpRequest)

    fun onPageLoaded(request: HttpRequest)

    /**
     * Reports a failed load of request with a category, a code and a description.
     */
    fun onReceiveError(request: HttpRequest, category: Int, errorCode: Int, errorDescription: String)

    fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean
}
