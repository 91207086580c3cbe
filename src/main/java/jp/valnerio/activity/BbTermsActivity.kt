/*
 * Shows a terms-of-use page from a remote server in a WebView and reports the user's agree or
 * not-agree choice to the app through BbManager, then finishes. onCreate parses the UI model,
 * styles the title, buttons and balloon in layoutViews, then setupWebView loads the page with the
 * intent's API key as the key query parameter. The WebViewClient swaps the action buttons for a
 * reload button on main-frame load errors, tracked through the shared isError flag. On a
 * successful load it injects colors and font size and, after one second, hooks scroll events. When
 * the scroll-to-agree extra is set, both buttons stay disabled until ScrollWebView reports the
 * bottom was reached.
 */
package jp.valnerio.activity

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import jp.valnerio.Define
import jp.valnerio.R
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dialog.BbDialog
import jp.valnerio.enumurate.DialogStyle
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.listener.BbDialogListener
import jp.valnerio.logic.ui.UiModel
import jp.valnerio.logic.ui.UiUtil
import jp.valnerio.manager.BbManager
import jp.valnerio.utils.LogUtil
import jp.valnerio.view.BbTermsBalloonView

class BbTermsActivity : AppCompatActivity(), BbDialogListener {

    private val TAG: String = BbTermsActivity::class.java.simpleName

    /**
     * Parsed once in onCreate and may be null; every read goes through safe calls, so each missing
     * value falls back to a default.
     */
    internal var uiModel: UiModel? = null
    /**
     * Set by either onReceivedError and cleared only by the reload button; onPageFinished also
     * fires for the local error page, and this flag stops it from showing the agree buttons again.
     */
    internal var isError: Boolean = false
    /**
     * Kept between onReceivedSslError and the dialog callbacks; both dialog buttons cancel it, so
     * the load never proceeds past an SSL error.
     */
    internal var sslErrorHandler: SslErrorHandler? = null


    // override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bb_terms)
        // Must run before layoutViews, which reads uiModel for every customization.
        uiModel = UiUtil.parseJsonIfNeeds(applicationContext)
        layoutViews()
        // The URL is the configured terms address plus the key query parameter; a missing extra is
        // concatenated as the text null.
        setupWebView(findViewById<WebView>(R.id.wb_bb_terms),
                Define.ATBMS_SERVER_REQUEST_TERMSOFUSE +
                        "?key=" + intent.getStringExtra(KEY_API_KEY))
        findViewById<Button>(R.id.btn_agree).setOnClickListener{ agreed() }
        findViewById<Button>(R.id.btn_notAgree).setOnClickListener{ notAgreed() }
        findViewById<Button>(R.id.btn_reload).setOnClickListener{
            // Cleared before reloading so that onPageFinished for the new load restores the agree
            // buttons and hides this one.
            isError = false
            findViewById<WebView>(R.id.wb_bb_terms).loadUrl(Define.ATBMS_SERVER_REQUEST_TERMSOFUSE +
                    "?key=" + intent.getStringExtra(KEY_API_KEY))
        }
    }

    override fun onDialogPositiveButtonClicked(dialog: BbDialog) {
        sslErrorHandler?.cancel()
    }

    override fun onDialogNegativeButtonClicked(dialog: BbDialog) {
        sslErrorHandler?.cancel()
    }


    // internal
    private fun setupWebView(view: WebView, url: String) {
        // JavaScript is required for the style injection done in onPageFinished.
        view.settings.javaScriptEnabled = true
        view.settings.setAppCacheEnabled(true)
        view.webChromeClient = WebChromeClient()
        view.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The decision is deferred to the dialog; the handler stays pending until a dialog
                // button cancels it.
                sslErrorHandler = handler
                showSslErrorDialog()
            }

            override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
                // Credentials are only given to the host of the configured terms URL, compared
                // case-insensitively; a null host, an unparsable server host or any other host
                // cancels the request.
                val serverHost = Uri.parse(Define.ATBMS_SERVER_REQUEST_TERMSOFUSE).host
                if (host != null && serverHost != null && host.equals(serverHost, ignoreCase = true)) {
                    handler?.proceed(
                            Define.ATBMS_SERVER_BASICAUTH_USER,
                            Define.ATBMS_SERVER_BASICAUTH_PASS
                    )
                } else {
                    handler?.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false keeps every navigation inside this WebView.
                return false
            }

            // Older callback variant; it reacts to every reported error, while the newer overload
            // below filters out subframe failures.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                view?.loadUrl("file:///android_asset/notfound.html")
                isError = true
                findViewById<Button>(R.id.btn_agree).visibility = View.GONE
                findViewById<Button>(R.id.btn_notAgree).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                // Failures of subresources such as images or frames are ignored; a null request
                // still falls through, since null == false is false.
                if (request?.isForMainFrame == false) return
                view.loadUrl("file:///android_asset/notfound.html")
                isError = true
                findViewById<Button>(R.id.btn_agree).visibility = View.GONE
                findViewById<Button>(R.id.btn_notAgree).visibility = View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Skips button and style updates while the error page is shown.
                if (isError) return

                findViewById<Button>(R.id.btn_agree).visibility = View.VISIBLE
                // The not-agree button appears only when its extra is true; it defaults to hidden.
                findViewById<Button>(R.id.btn_notAgree).visibility = if (intent.getBooleanExtra(KEY_NOT_AGREE_BTN_ENABLE, false)) View.VISIBLE else View.GONE
                findViewById<Button>(R.id.btn_reload).visibility = View.GONE

                // set web color customize.
                var bgColor = "ffffff"
                var textColor = "000000"
                var textSize = 12
                val contentBgColor = uiModel?.terms?.contentBgColor
                if (contentBgColor != null && isValidColorCode(contentBgColor))
                    bgColor = contentBgColor
                val contentTextColor = uiModel?.terms?.contentTextColor
                if (contentTextColor != null && isValidColorCode(contentTextColor))
                    textColor = contentTextColor
                val contentTextSize = uiModel?.terms?.contentTextSize
                if (contentTextSize != null)
                    textSize = contentTextSize
                // With the defaults this sets body color "#000000", background "#ffffff" and
                // fontSize "12pt".
                val js: String = "javascript:document.body.style.color = \"#"+textColor+"\"; " +
                        "document.body.style.backgroundColor = \"#"+bgColor+"\"; " +
                        "document.body.style.fontSize = \""+textSize+"pt\";"
                // evaluateJavascript exists from KitKat on; older versions run the script as a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view?.evaluateJavascript(js, null)
                } else {
                    view?.loadUrl(js)
                }

                // show balloon view first.
                if (intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false))
                    findViewById<BbTermsBalloonView>(R.id.baloon_view).visibility = View.VISIBLE

                // update views state
                Handler().postDelayed(object:Runnable{
                    override fun run() {
                        (view as ScrollWebView).listenr = object : ScrollWebView.ScrollWebViewListener{
                            override fun onScrollChange() {
                                enableBtnAgreeIfReachedBottom()
                                hideBaloonViewIfScrolled10Percent()
                            }
                        }
                        // Called once directly so that a page short enough to need no scrolling
                        // (range minus height at or below zero) enables the buttons at once.
                        enableBtnAgreeIfReachedBottom()
                        hideBaloonViewIfScrolled10Percent()
                    }
                }, 1000)
            }

        }
        view.loadUrl(url)
    }

    /**
     * The activity implements BbDialogListener, whose two callbacks both cancel the stored
     * sslErrorHandler.
     */
    internal fun showSslErrorDialog() {
        val bundle: Bundle = Bundle()
        bundle.putString(Define.KEY_DIALOG_MESSAGE, getString(R.string.bb_dialog_message_ssl_error))
        bundle.putSerializable(Define.KEY_DIALOG_STYLE, DialogStyle.NORMAL)
        val dialog: BbDialog = BbDialog.newInstance(bundle)
        dialog.show(supportFragmentManager, "SSL_ERROR")
    }

    /**
     * Stores the current time as the third argument of setBbSettings with the other fields null,
     * notifies the app with BB_TERMS_AGREED, then closes.
     */
    private fun agreed() {
        // save the time the terms were agreed.
        BbSettingsDao.getInstance().setBbSettings(null,
                null, System.currentTimeMillis(), null, null)

        // send notification to app.
        BbManager.getInstance(applicationContext).sendNotificationToApp(ResultStatusCode.BB_TERMS_AGREED, "")

        // finish activity.
        finish()
    }

    /**
     * Sends BB_TERMS_NOTAGREED without saving anything, then closes.
     */
    private fun notAgreed() {
        // send notification to app.
        BbManager.getInstance(applicationContext).sendNotificationToApp(ResultStatusCode.BB_TERMS_NOTAGREED, "")

        // finish activity.
        finish()
    }

    private fun layoutViews() {

        // customize title bar.
        val titleBGColor: Int? = getColorValue(uiModel?.terms?.titleBgColor)
        val titletextColor: Int? = getColorValue(uiModel?.terms?.titleTextColor)
        // -1 marks an unset size here and for the button and balloon sizes below.
        val titleTextSize: Int = uiModel?.terms?.titleTextSize ?: -1
        LogUtil.d(TAG, "titleBGColor:${titleBGColor}  titleTextColor:${titletextColor}  titleTextSize:${titleTextSize}")
        // The custom title TextView replaces the action bar only when at least one title
        // customization is present; otherwise the layout is left unchanged.
        if (titleBGColor != null || titletextColor != null || titleTextSize != -1) {
            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
            val tv: TextView = findViewById(R.id.tv_bb_terms_title)
            tv.visibility = View.VISIBLE
            if (titleBGColor != null)
                tv.setBackgroundColor(titleBGColor)
            if (titletextColor != null)
                tv.setTextColor(titletextColor)
            if (titleTextSize != -1)
                // Setting textSize from Kotlin uses sp units.
                tv.textSize = 1.0f * titleTextSize
        }


        // customize action buttons.
        val agreeBgColor: Int? = getColorValue(uiModel?.terms?.agreeBgColor)
        val agreeTextColor: Int? = getColorValue(uiModel?.terms?.agreeTextColor)
        val notAgreeBgColor: Int? = getColorValue(uiModel?.terms?.notAgreeBgColor)
        val notAgreeTextColor: Int? = getColorValue(uiModel?.terms?.notAgreeTextColor)
        val buttonTextSize: Int = uiModel?.terms?.buttonTextSize ?: -1

        // set customed color to the buttons.
        val btnAgree = findViewById<Button>(R.id.btn_agree)
        val btnNotAgree = findViewById<Button>(R.id.btn_notAgree)
        if (agreeBgColor != null) btnAgree.setBackgroundColor(agreeBgColor)
        if (agreeTextColor != null) btnAgree.setTextColor(agreeTextColor)
        if (notAgreeBgColor != null) btnNotAgree.setBackgroundColor(notAgreeBgColor)
        if (notAgreeTextColor != null) btnNotAgree.setTextColor(notAgreeTextColor)
        if (buttonTextSize != -1) {
            btnAgree.textSize = 1.0f * buttonTextSize
            btnNotAgree.textSize = 1.0f * buttonTextSize
        }

        // improve view design : Option
        if (!intent.getBooleanExtra(KEY_NOT_AGREE_BTN_ENABLE, false))
            // Hidden here at layout time as well as in onPageFinished, so the button never flashes
            // before the page loads.
            btnNotAgree.visibility = View.GONE


        // customize balloon view
        val balloonView: BbTermsBalloonView = findViewById(R.id.baloon_view)
        // Without the extra, the balloon keeps whatever text the layout gives it.
        val scrollMessage = intent.getStringExtra(KEY_SCROLL_MESSAGE)
        if (scrollMessage != null)
            balloonView.textView.text = scrollMessage
        val bgColor: Int? = getColorValue(uiModel?.terms?.scrollTextBgColor)
        val textColor: Int? = getColorValue(uiModel?.terms?.scrollTextColor)
        val textSize: Int = uiModel?.terms?.scrollTextSize ?: -1
        if (bgColor != null)
            balloonView.bgColor = bgColor
        if (textColor != null)
            balloonView.textView.setTextColor(textColor)
        if (textSize != -1)
            balloonView.textView.textSize = 1.0f * textSize

        // check if agree button needs to scroll to the bottom.
        if (intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false)) {

            // set agree buttons disabled first.
            btnAgree.isEnabled = false
            btnAgree.alpha = 0.6f

            // set not agree buttons disabled.
            btnNotAgree.isEnabled = false
            btnNotAgree.alpha = 0.6f
        }
    }

    /**
     * Runs on every scroll change once hooked; it only ever enables, so scrolling back up leaves
     * the buttons enabled.
     */
    fun enableBtnAgreeIfReachedBottom() {
        val webView: ScrollWebView = findViewById(R.id.wb_bb_terms)
        if (webView.isScrollReachedBottom()) {
            if (intent.getBooleanExtra(KEY_NEED_SCROLL_TO_AGREE, false)) {
                val btnAgree = findViewById<Button>(R.id.btn_agree)
                btnAgree.isEnabled = true
                btnAgree.alpha = 1.0f

                val btnNotAgree = findViewById<Button>(R.id.btn_notAgree)
                btnNotAgree.isEnabled = true
                btnNotAgree.alpha = 1.0f

            }
        }
    }

    /**
     * Hides the balloon once the user has scrolled past 10 percent of the scrollable distance or
     * reached the bottom.
     */
    fun hideBaloonViewIfScrolled10Percent() {
        val webView: ScrollWebView = findViewById(R.id.wb_bb_terms)
        if (webView.isScrollReachedBottom() || webView.isScrolled10Percent()) {
            findViewById<BbTermsBalloonView>(R.id.baloon_view).hide()
        }
    }

    /**
     * Returns the color int for exactly six characters that parseColor accepts with a leading #,
     * for example "ff0000" gives opaque red; three or eight characters, null or unparsable text
     * give null.
     */
    private fun getColorValue(colorStr: String?): Int? {
        var retVal: Int? = null
        if (colorStr != null && colorStr.length == 6) {
            try {
                retVal = Color.parseColor("#" + colorStr)
            } catch (e: Exception) {}
        }
        return retVal
    }

    /**
     * Same check as getColorValue but returns only validity, because the web colors are injected
     * as strings.
     */
    internal fun isValidColorCode(colorStr: String?) : Boolean {
        if (colorStr != null && colorStr.length == 6) {
            try {
                Color.parseColor("#" + colorStr)
                return true
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    /**
     * WebView that exposes scroll position checks and forwards every scroll change to a single
     * listener.
     */
    class ScrollWebView(context: Context?, attrs: AttributeSet?) : WebView(context, attrs) {

        private val TAG = ScrollWebView::class.java.simpleName

        /**
         * Null until the delayed runnable in onPageFinished sets it, so earlier scroll events
         * reach no one.
         */
        var listenr: ScrollWebViewListener? = null

        fun isScrollReachedBottom(): Boolean {
            // Scrollable distance is range minus height; for range 3000 and height 1000 the bottom
            // is reached at offset 2000 or more.
            return computeVerticalScrollRange() - measuredHeight <= computeVerticalScrollOffset()
        }

        fun isScrolled10Percent(): Boolean {
            // For range 3000 and height 1000, offset 201 gives 201/2000 = 0.1005, which is true;
            // when range equals height, offset 0 gives 0/0 = NaN and the result is false.
            return 0.1f < 1.0f * computeVerticalScrollOffset() / (computeVerticalScrollRange() - measuredHeight)
        }

        // override
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            super.onScrollChanged(l, t, oldl, oldt)
            if (isScrollReachedBottom())
                LogUtil.d(TAG, "ScrollToBottom")
            // Notifies on each change, including programmatic scrolls, after the base class has
            // updated its state.
            listenr?.onScrollChange()
        }

        // interface
        interface ScrollWebViewListener {
            fun onScrollChange()
        }
    }

    /**
     * Intent extra keys read by this activity; the caller sets them when starting it.
     */
    companion object {
        const val KEY_API_KEY = "key.bb.apiKey"
        const val KEY_SCROLL_MESSAGE = "key.bb.ScrollMessage"
        const val KEY_NEED_SCROLL_TO_AGREE = "key.bb.NeedScrollToAgree"
        const val KEY_NOT_AGREE_BTN_ENABLE = "key.bb.AgreeBtnEnable"
    }
}
