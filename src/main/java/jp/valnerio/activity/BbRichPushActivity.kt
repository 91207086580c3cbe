/*
 * Shows a rich push page, taken from a URL in the intent, in a WebView with JavaScript enabled,
 * and styles the close button from a UI model read in onCreate. The WebViewClient sends non-web
 * links out to other apps and replaces failed main-frame loads with a bundled not-found page. It
 * turns certificate failures into a popup dialog whose buttons cancel the load. The isError flag
 * ties these paths together: the error handlers set it, the reload button clears it, and
 * onPageFinished brings the close button back only while it is false.
 */
package jp.valnerio.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import jp.valnerio.Define
import jp.valnerio.R
import jp.valnerio.dialog.BbDialog
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.listener.BbDialogListener
import jp.valnerio.logic.ui.UiModel
import jp.valnerio.logic.ui.UiUtil

class BbRichPushActivity : AppCompatActivity(), BbDialogListener {
    companion object {
        enum class IntentKey(val key: String) {
            CONTENT_RICH_URL("key.bb.notification.richUrl")
        }
    }

    private val TAG = javaClass.simpleName

    private var sslErrorHandler: SslErrorHandler? = null
    private var isError = false
    private var uiModel: UiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bb_rich_push)
        // This must run before layoutViews, which reads uiModel. If it yields null, every style
        // lookup falls back to its default and the button keeps its layout look.
        uiModel = UiUtil.parseJsonIfNeeds(applicationContext);

        layoutViews()

        setupWebView(
            findViewById<WebView>(R.id.wb_bb_rich_push),
            intent.getStringExtra(IntentKey.CONTENT_RICH_URL.key)
        )

        findViewById<Button>(R.id.btn_close).setOnClickListener {
            close()
        }

        findViewById<Button>(R.id.btn_reload).setOnClickListener {
            // The flag is cleared before reloading so that onPageFinished for the new load can
            // restore the close button. A new failure sets it again.
            isError = false
            findViewById<WebView>(R.id.wb_bb_rich_push).loadUrl(
                intent.getStringExtra(
                    IntentKey.CONTENT_RICH_URL.key
                )
            )
        }
    }

    override fun onDialogPositiveButtonClicked(dialog: BbDialog) {
        // Both dialog buttons end in the same cancel. The safe call does nothing when no
        // certificate error has stored a handler.
        sslErrorHandler?.cancel()
    }

    override fun onDialogNegativeButtonClicked(dialog: BbDialog) {
        sslErrorHandler?.cancel()
    }

    private fun setupWebView(webView: WebView, url: String?) {
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            // Non-web schemes and links marked external_link=true open outside and close this screen
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                when {
                    // For example, a tel: link has a non-web scheme, so it goes to openUri and the
                    // screen finishes. An https link with external_link=true also leaves. An https
                    // link without that parameter returns false and stays in the WebView.
                    uri.scheme != "http" && uri.scheme != "https" -> {
                        openUri(uri)
                        close()
                        return true
                    }

                    uri.getQueryParameter("external_link") == "true" -> {
                        openUri(uri)
                        close()
                        return true
                    }

                    else -> {
                        return false
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                when {
                    // If the request is null, uri is null and both scheme comparisons are true.
                    // openUri then receives a null uri, and the screen still closes.
                    uri?.scheme != "http" && uri?.scheme != "https" -> {
                        openUri(uri)
                        close()
                        return true
                    }

                    uri?.getQueryParameter("external_link") == "true" -> {
                        openUri(uri)
                        close()
                        return true
                    }

                    else -> {
                        return false
                    }
                }
            }



            private fun openUri(uri: Uri?) {
                // NEW_TASK lets the target start in its own task. If no app handles the URI, the
                // exception is swallowed, and the caller still closes this screen.
                Intent(Intent.ACTION_VIEW, uri).run {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        this@BbRichPushActivity.startActivity(this)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }

            // A page whose certificate fails is not loaded: a dialog tells the user, and closing it cancels the load
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The handler is kept so that a later dialog callback can answer it. Until then,
                // the load stays undecided.
                sslErrorHandler = handler
                showSslErrorDialog()
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // The asset page's own load also reaches onPageFinished, which is why isError is
                // set here: it keeps the reload button showing.
                view?.loadUrl("file:///android_asset/notfound.html")
                isError = true
                findViewById<Button>(R.id.btn_close).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                // Subresource failures, such as a missing image, are ignored. Only a main-frame
                // failure or a null request replaces the page.
                if (request?.isForMainFrame == false) return
                view.loadUrl("file:///android_asset/notfound.html")
                isError = true
                findViewById<Button>(R.id.btn_close).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // While isError is true, the finished not-found page leaves the reload button
                // visible and the close button hidden.
                if (!isError) {
                    findViewById<Button>(R.id.btn_close).visibility = View.VISIBLE
                    findViewById<Button>(R.id.btn_reload).visibility = View.GONE
                }
            }
        }

        webView.loadUrl(url)
    }

    private fun showSslErrorDialog() {
        val args = Bundle().apply {
            putString(Define.KEY_DIALOG_MESSAGE, getString(R.string.bb_dialog_message_ssl_error));
            putSerializable(Define.KEY_DIALOG_STYLE, DialogStyle.POPUP);
        }

        BbDialog.newInstance(args).show(supportFragmentManager, "SSL_ERROR")
    }

    private fun close() {
        finish()
    }

    private fun layoutViews() {
        val closeBgColor = uiModel?.richPush?.closeBgColor
        val closeBgColorValue = getColorValue(closeBgColor)

        val closeTextColor = uiModel?.richPush?.closeTextColor
        val closeTextColorValue = getColorValue(closeTextColor)

        val buttonTextSize = uiModel?.richPush?.buttonTextSize ?: 0

        val btnClose = findViewById(R.id.btn_close) as Button
        // Six-digit colours parse with full alpha, so a valid value is never 0. A value of 0
        // therefore means absent or unparseable, and the layout colour is kept.
        if (closeBgColorValue != 0) btnClose.setBackgroundColor(closeBgColorValue)
        if (closeTextColorValue != 0) btnClose.setTextColor(closeTextColorValue)
        // For example, 14 becomes 14.0f, which the textSize setter applies in scaled pixels.
        if (buttonTextSize > 0) btnClose.textSize = buttonTextSize * 1.0f

    }

    private fun getColorValue(colorHex: String?): Int {
        // Only six characters without '#' are tried. 'ff0000' becomes '#ff0000', while '#ff0000',
        // an eight-character value, or a string that parseColor rejects all return 0.
        if (colorHex != null && colorHex.length == 6) {
            try {
                return Color.parseColor("#$colorHex")
            } catch (e: Exception) {
            }
        }
        return 0
    }
}
