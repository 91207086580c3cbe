package jp.lorvizo.moogle.browser

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

/**
 * A Browser usable from any thread: the AndroidBrowser and its WebView are created and driven on
 * the main thread.
 */
class AndroidBrowserProxy(context: Context) : Browser {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val browser: AndroidBrowser = onMain { AndroidBrowser(context) }

    override var delegate: BrowserDelegate?
        get() = this.browser.delegate
        set(value) {
            this.browser.delegate = value
        }

    override val additionalHeaders: Map<String, String>
        get() = this.browser.additionalHeaders

    override fun setAdditionalHeaders(headers: Map<String, String>) {
        onMain { this.browser.setAdditionalHeaders(headers) }
    }

    override fun visit(url: String) {
        this.mainHandler.post { this.browser.visit(url) }
    }

    override fun evaluateJavaScript(source: String, completion: JavaScriptCallback) {
        this.mainHandler.post { this.browser.evaluateJavaScript(source, completion) }
    }

    override fun invalidate() {
        this.mainHandler.post { this.browser.invalidate() }
    }

    /**
     * Runs block on the main thread and waits for its result.
     */
    private fun <T> onMain(block: () -> T): T {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return block()
        }
        val task = FutureTask(block)
        this.mainHandler.post(task)
        return task.get()
    }
}
