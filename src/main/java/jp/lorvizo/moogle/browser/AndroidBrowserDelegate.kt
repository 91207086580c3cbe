/*
 * Forwards each BrowserDelegate event unchanged to a matching external method on a native object
 * tied to the pointer value it was built with. When the object is collected, native code is asked
 * to release that native object. With AndroidBrowser, these calls arrive on its BrowserDelegate
 * thread.
 */
package jp.lorvizo.moogle.browser

import jp.lorvizo.moogle.http.HttpRequest

class AndroidBrowserDelegate(val pointer: Long) : BrowserDelegate {
    override fun onRequesting(request: HttpRequest) {
        nativeOnRequesting(request)
    }

    override fun onRequested(request: HttpRequest) {
        nativeOnRequested(request)
    }

    override fun onRequestFailed(request: HttpRequest, category: Int, code: Int, description: String) {
        nativeOnRequestFailed(request, category, code, description)
    }

    override fun onDocumentLoaded(request: HttpRequest, html: String) {
        nativeOnDocumentLoaded(request, html)
    }

    override fun onScriptLogReceived(message: String) {
        nativeOnScriptLogReceived(message)
    }

    /**
     * finalize runs on the finalizer thread at an unpredictable time after the object becomes
     * unreachable, and may never run at all. Native cleanup depends entirely on it.
     */
    protected fun finalize() {
        this.nativeFinalize()
    }

    private external fun nativeOnRequesting(request: HttpRequest)

    private external fun nativeOnRequested(request: HttpRequest)

    private external fun nativeOnRequestFailed(request: HttpRequest, category: Int, code: Int, description: String)

    private external fun nativeOnDocumentLoaded(request: HttpRequest, html: String)

    private external fun nativeOnScriptLogReceived(message: String)

    private external fun nativeFinalize()
}
