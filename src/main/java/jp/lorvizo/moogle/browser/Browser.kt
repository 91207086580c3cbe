package jp.lorvizo.moogle.browser

/**
 * A page loader the native engine drives: it visits URLs, runs scripts and reports page events to
 * its delegate.
 */
interface Browser {
    var delegate: BrowserDelegate?

    val additionalHeaders: Map<String, String>

    fun setAdditionalHeaders(headers: Map<String, String>)

    fun visit(url: String)

    fun evaluateJavaScript(source: String, completion: JavaScriptCallback)

    fun invalidate()
}
