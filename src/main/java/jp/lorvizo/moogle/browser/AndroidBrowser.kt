/*
 * Drives an invisible WebView as a page loader: it loads URLs with extra headers, injects a
 * bundled script as each page loads, and serializes the finished document through JavaScript. Web
 * client events reach the delegate on a dedicated "BrowserDelegate" thread. JavaScript results are
 * delivered on a separate "JavaScriptCallback" thread. Pending callbacks live in an id-keyed map
 * guarded by its own lock, and are completed with null whenever a page starts loading or fails.
 * invalidate stops both threads and destroys the WebView, so the instance cannot be used
 * afterwards.
 */
package jp.lorvizo.moogle.browser

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import java.io.ByteArrayOutputStream
import jp.lorvizo.moogle.http.HttpRequest

class AndroidBrowser(context: Context) : Browser {
    override var delegate: BrowserDelegate? = null
    private val webView: WebView
    /**
     * Every read and write of this map synchronizes on the map itself.
     */
    private val callbacks: MutableMap<Int, JavaScriptCallback>
    /**
     * Only ever incremented, so ids are not reused until the Int wraps around.
     */
    private var callbackIdentifier: Int = 0
    internal val javaScriptHandler: Handler
    internal val delegateHandler: Handler
    private var actualAdditionalHeaders: Map<String, String> = emptyMap()

    override val additionalHeaders: Map<String, String>
        get() = this.actualAdditionalHeaders

    /**
     * The User-Agent entry also replaces the WebView's user agent string. All entries, User-Agent
     * included, are still sent as request headers on each later visit.
     */
    override fun setAdditionalHeaders(headers: Map<String, String>) {
        val userAgent = headers["User-Agent"]
        if (userAgent != null) {
            this.webView.settings.userAgentString = userAgent
        }

        this.actualAdditionalHeaders = headers
    }

    override fun visit(url: String) {
        Log.d("AndroidBrowser", "visit: $url")
        this.webView.loadUrl(url, this.additionalHeaders)
    }

    override fun evaluateJavaScript(source: String, completion: JavaScriptCallback) {
        // The WebView hands back the result on its own thread; posting it to javaScriptHandler
        // makes completions run on the JavaScriptCallback thread.
        this.webView.evaluateJavascript(source) { s -> this@AndroidBrowser.javaScriptHandler.post { completion.onReceiveValue(s) } }
    }

    private fun registerCallback(completion: JavaScriptCallback): Int {
        synchronized(this.callbacks) {
            val id = this.callbackIdentifier
            this.callbackIdentifier++
            this.callbacks[id] = completion
            return id
        }
    }

    /**
     * Removal happens under the lock, so each id's callback is handed out at most once; a second
     * removal of the same id returns null.
     */
    internal fun removeCallback(callbackId: Int): JavaScriptCallback? {
        synchronized(this.callbacks) { return this.callbacks.remove(callbackId) }
    }

    /**
     * Callbacks are copied out and the map emptied under the lock, then each is completed with
     * null after the lock is released, so callers' code never runs while the lock is held. Unlike
     * evaluateJavaScript results, these nulls run on the calling thread and are not posted to
     * javaScriptHandler.
     */
    private fun clearCallbacks() {
        val list: MutableList<JavaScriptCallback> = ArrayList<JavaScriptCallback>()
        synchronized(this.callbacks) {
            for ((_, value) in this.callbacks) {
                list.add(value)
            }

            this.callbacks.clear()
        }

        val iterator = list.iterator()

        while (iterator.hasNext()) {
            val completion = iterator.next()
            completion.onReceiveValue(null)
        }

    }

    override fun invalidate() {
        Log.d("AndroidBrowser", "invalidate")
        // Quitting a looper discards the messages still queued on it, so pending delegate events
        // and JavaScript results are dropped.
        this.javaScriptHandler.looper.quit()
        this.delegateHandler.looper.quit()
        this.webView.destroy()
    }

    private abstract inner class AbstractJavaScriptInterface {
        @JavascriptInterface
        fun ajaxOpen(
            id: Int,
            method: String,
            url: String,
            isAsync: Boolean?,
            user: String?,
            password: String?
        ) {
            // A password is logged as *** when present and as null when absent.
            this.log("ajaxOpen id=$id method=$method url=$url async=$isAsync user=$user password=${password?.let { "***" }}")
        }

        @JavascriptInterface
        fun ajaxSend(id: Int, body: String?) {
            this.log("ajaxSend id=$id body=$body")
        }

        fun log(message: String) {
            this@AndroidBrowser.delegateHandler.post {
                this@AndroidBrowser.delegate?.onScriptLogReceived(message)
            }
        }
    }

    private inner class CallbackJavaScriptInterface : AbstractJavaScriptInterface() {
        @JavascriptInterface
        fun callback(id: Int, result: String?) {
            this@AndroidBrowser.javaScriptHandler.post { this@AndroidBrowser.removeCallback(id)?.onReceiveValue(result) }
        }

        @JavascriptInterface
        fun supportsJsonSerialization(): Boolean {
            return false
        }
    }

    companion object {
        private const val TAG = "AndroidBrowser"
        private fun evaluateJavaScriptTimedOut(browser: AndroidBrowser, id: Int) {
            val callback = browser.removeCallback(id)
            if (callback != null) {
                Log.w("AndroidBrowser", "javascript timed-out: id=$id")
                callback.onReceiveValue(null)
            }
        }
    }

    /**
     * Both handler threads are started before the web client is attached, so every later post has
     * a running looper.
     */
    init {
        this.callbacks = LinkedHashMap<Int, JavaScriptCallback>()
        this.callbackIdentifier = 0
        this.webView = WebView(context)
        var handlerThread: HandlerThread = HandlerThread("JavaScriptCallback")
        handlerThread.start()
        var looper: Looper = handlerThread.looper
        this.javaScriptHandler = Handler(looper)
        handlerThread = HandlerThread("BrowserDelegate")
        handlerThread.start()
        looper = handlerThread.looper
        this.delegateHandler = Handler(looper)
        this.webView.visibility = View.INVISIBLE
        val settings = this.webView.settings
        // LOAD_NO_CACHE makes each visit fetch from the network rather than reuse cached
        // responses.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.loadsImagesAutomatically = true
        settings.javaScriptEnabled = true
        settings.savePassword = false
        // The bundled script is wrapped in a self-invoking function before injection
        val jsMoogle: String = context.assets.open("jmoogle/js/moogle.min.js").use { stream ->
            val outputStream = ByteArrayOutputStream()
            // This is the same 4096-byte copy loop as AssetFile.read, but an IOException
            // propagates and aborts construction instead of yielding null. The bytes are turned
            // into text by ByteArrayOutputStream.toString, which uses the platform default
            // charset.
            val buffer = ByteArray(4096)
            while (true) {
                val readLen = stream.read(buffer)
                if (readLen == -1) {
                    break
                }

                outputStream.write(buffer, 0, readLen)
            }

            "(function(){$outputStream})()"
        }

        // The script text is read once per browser and reused for every page. This delegate turns
        // page lifecycle events into delegate calls posted to delegateHandler.
        setWebClient(this.webView, AndroidWebClient(object : AndroidWebClientDelegate {
            override fun onPageStarted(request: HttpRequest) {
                Log.v("AndroidBrowser", "onPageStarted - " + request.url)
                // Starts and redirects both report onRequesting, so one visit can produce several
                // onRequesting calls.
                delegateHandler.post {delegate?.onRequesting(request)}
            }

            override fun onPageRedirected(request: HttpRequest) {
                Log.v("AndroidBrowser", "onPageRedirected - " + request.url)
                delegateHandler.post { delegate?.onRequesting(request) }
            }

            override fun onPageLoading(request: HttpRequest) {
                Log.v("AndroidBrowser", "onPageLoading - " + request.url)
                // Callbacks left from the previous page can no longer be answered, so they are
                // completed with null before the script is injected again. The result of the
                // injection is discarded.
                clearCallbacks()
                evaluateJavaScript(jsMoogle, IgnoringJavaScriptCallback())
            }

            override fun onPageLoaded(request: HttpRequest) {
                Log.v("AndroidBrowser", "onPageLoaded - " + request.url)
                delegateHandler.post { delegate?.onRequested(request) }
                // Serialization relies on the injected window.__moogle_js. onRequested is posted
                // first, and the HTML is posted later to the same handler by
                // DocumentJavaScriptCallback, so the delegate sees onRequested before
                // onDocumentLoaded.
                evaluateJavaScript("window.__moogle_js.serialize(document.documentElement.outerHTML)", DocumentJavaScriptCallback(this@AndroidBrowser, request))
            }

            override fun onReceiveError(request: HttpRequest, category: Int, errorCode: Int, errorDescription: String) {
                Log.w("AndroidBrowser", "onReceiveError - " + request.url)
                // A failed load also completes pending callbacks with null before the failure is
                // reported.
                clearCallbacks()
                delegateHandler.post { delegate?.onRequestFailed(request, category, errorCode, errorDescription) }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.v("AndroidBrowser", "onConsoleMessage - " + consoleMessage.message())
                delegateHandler.post { delegate?.onScriptLogReceived(consoleMessage.message()) }
                return true
            }
        }))
        // Page script sees this object as window.__moogle_android. Here supportsJsonSerialization
        // answers true.
        this.webView.addJavascriptInterface(object : AbstractJavaScriptInterface() {
            @JavascriptInterface
            fun supportsJsonSerialization(): Boolean {
                return true
            }
        }, "__moogle_android")

    }
}
