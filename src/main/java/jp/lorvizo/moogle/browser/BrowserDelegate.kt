/*
 * Callbacks a Browser's delegate receives: a request's start, end or failure, the loaded
 * document's HTML, and script log messages.
 */
package jp.lorvizo.moogle.browser

import jp.lorvizo.moogle.http.HttpRequest

/**
 * Receives the page events of a Browser.
 */
interface BrowserDelegate {
    fun onRequesting(request: HttpRequest)

    fun onRequested(request: HttpRequest)

    fun onRequestFailed(request: HttpRequest, category: Int, code: Int, description: String)

    fun onDocumentLoaded(request: HttpRequest, html: String)

    fun onScriptLogReceived(message: String)
}
