/*
 * Passes the serialized page HTML to the browser's delegate as onDocumentLoaded, posted on the
 * delegate thread. A null result is dropped.
 */
package jp.lorvizo.moogle.browser

import jp.lorvizo.moogle.http.HttpRequest

internal class DocumentJavaScriptCallback(private val browser: AndroidBrowser, private val request: HttpRequest) : JavaScriptCallback {
    override fun onReceiveValue(value: String?) {
        if (value != null) {
            synchronized(this) {
                this.browser.delegateHandler.post { this@DocumentJavaScriptCallback.browser.delegate?.onDocumentLoaded(this@DocumentJavaScriptCallback.request, value) }
            }

        }
    }
}
