/*
 * Shows a URL inside an in-app WebView screen, with an optional POST body, a fixed title and a
 * back-button policy. Callers build the intent through createIntent or createBundle, which pack
 * the extras. onCreate parses those extras into Params, and a parse failure logs and finishes the
 * activity. initializeView then wires the chrome and page clients, applies settings and loads the
 * page by GET or POST. Links with non-http schemes go to Util.openUrl, PDF links are reloaded
 * through an embedded viewer URL, and onBackPressed and the page clients read Params after
 * onCreate.
 */
package jp.lorvizo.townwifi.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityWebViewBinding
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.dpToPx
import jp.lorvizo.townwifi.extensions.puts
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.util.Either
import jp.lorvizo.townwifi.util.Util
import timber.log.Timber
import java.net.URLEncoder

/**
 * Screen whose extras are expected to come from createBundle or createIntent; initializeView turns
 * JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Intent action that canHandle checks for; createIntent sets it on every intent it builds.
         */
        private const val ACTION_START = "jp.lorvizo.townwifi.activity.WebView"

        private const val EXTRA_URL = "url"
        private const val EXTRA_METHOD = "method"
        private const val EXTRA_DATA = "data"
        private const val EXTRA_FIXED_TITLE = "fixedTitle"
        private const val EXTRA_ON_BACK_PRESSED_BEHAVIOR = "onBackPressedBehavior"

        /**
         * Host and path of the PDF viewer; shouldOverrideUrlLoading searches for it to tell
         * already-wrapped URLs from raw PDF links.
         */
        private const val PDF_VIEWER = "drive.google.com/viewerng/viewer"
        private const val PDF_URL = "https://$PDF_VIEWER?embedded=true&url="

        fun canHandle(intent: Intent) = intent.action == ACTION_START

        /**
         * Relaunches through start using only the url extra, so method, data, title and back
         * behavior are dropped; returns null when the intent has no url extra.
         */
        fun forward(context: Context, intent: Intent) = intent.getStringExtra(EXTRA_URL)?.let {
            WebViewActivity.start(context, it)
        }

        /**
         * Packs the extras that Params.parse reads back. Data becomes a form body in which values
         * are URL-encoded but keys are not: mapOf("id" to 5, "q" to "a b") gives "id=5&q=a+b", and
         * an empty map gives an empty string.
         */
        fun createBundle(
            url: String,
            method: Method = Method.GET,
            data: Map<String, Any> = emptyMap(),
            fixedTitle: String? = null,
            onBackPressedBehavior: OnBackPressedBehavior = OnBackPressedBehavior.FOLLOW_WEB_PAGE
        ): Bundle = Bundle().puts(
            EXTRA_URL to url,
            EXTRA_METHOD to method,
            EXTRA_DATA to data.map { (key, value) ->
                "$key=${URLEncoder.encode(value.toString(), "UTF-8")}"
            }.joinToString("&"),
            EXTRA_FIXED_TITLE to fixedTitle,
            EXTRA_ON_BACK_PRESSED_BEHAVIOR to onBackPressedBehavior
        )

        fun createIntent(
            context: Context,
            url: String,
            method: Method = Method.GET,
            data: Map<String, Any> = emptyMap(),
            fixedTitle: String? = null,
            onBackPressedBehavior: OnBackPressedBehavior = OnBackPressedBehavior.FOLLOW_WEB_PAGE
        ): Intent = Intent(context, WebViewActivity::class.java).also {
            it.action = ACTION_START
            it.putExtras(createBundle(url, method, data, fixedTitle, onBackPressedBehavior))
        }

        /**
         * Non-http(s) URLs, such as a mailto link, go to Util.openUrl instead of this screen; any
         * other URL opens with GET and default options.
         */
        fun start(context: Context, url: String) {
            if (!canOpen(url)) return Util.openUrl(context, url)
            context.startActivity(createIntent(context, url))
        }

        fun makePdfUrl(url: String) = "$PDF_URL${URLEncoder.encode(url, "UTF-8")}"

        /**
         * The prefix check is case-sensitive, so an upper-case "HTTPS:" counts as not openable.
         */
        private fun canOpen(url: String) = url.startsWith("http:") || url.startsWith("https:")

        private fun extractUrl(i: Intent) = i.getStringExtra(EXTRA_URL) ?: ""
    }

    enum class Method { GET, POST }

    enum class OnBackPressedBehavior {
        FOLLOW_WEB_PAGE,
        FINISH
    }

    data class Params(
        val url: String,
        val method: Method,
        val data: String,
        val fixedTitle: String?,
        val onBackPressedBehavior: OnBackPressedBehavior
    ) {
        companion object {
            /**
             * Rebuilds Params from the intent extras. A missing or empty url, or a missing method,
             * throws, and onCreate receives that as Left. A missing back behavior falls back to
             * FOLLOW_WEB_PAGE, and missing data falls back to an empty string.
             */
            fun parse(i: Intent) = Either.createOrException {
                val url = i.getStringExtra(EXTRA_URL)
                val method = i.getSerializableExtra(EXTRA_METHOD) as? Method
                val data = i.getStringExtra(EXTRA_DATA)
                val fixedTitle = i.getStringExtra(EXTRA_FIXED_TITLE)
                val onBackPressedBehavior =
                    i.getSerializableExtra(EXTRA_ON_BACK_PRESSED_BEHAVIOR) as? OnBackPressedBehavior
                        ?: OnBackPressedBehavior.FOLLOW_WEB_PAGE
                if (url.isNullOrEmpty() || method == null) {
                    throw IllegalArgumentException(
                        "reject open web view with invalid args - url: $url, method: $method, data: $data"
                    )
                }
                Params(url, method, data ?: "", fixedTitle, onBackPressedBehavior)
            }
        }
    }

    private lateinit var binding: ActivityWebViewBinding
    /**
     * Assigned only when parsing succeeds in onCreate; onBackPressed and the web clients read it
     * afterwards.
     */
    private lateinit var params: Params

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        // Toolbar navigation follows the same back policy as the system back key.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.pbLoading.progressDrawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN)
        // initializeView runs only after params is assigned, because it reads the method, url,
        // data and fixedTitle from it.
        when (val either = Params.parse(intent)) {
            is Either.Right -> {
                this.params = either.value
                initializeView()
            }
            is Either.Left -> quit(either.value)
        }
    }

    override fun onBackPressed() {
        // FINISH closes the screen at once. FOLLOW_WEB_PAGE first steps back through the WebView
        // history and closes the screen only when no history is left.
        when (params.onBackPressedBehavior) {

            OnBackPressedBehavior.FINISH -> {
                super.onBackPressed()
            }

            OnBackPressedBehavior.FOLLOW_WEB_PAGE -> {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack()
                    return
                }
                super.onBackPressed()
            }
        }
    }

    private fun initializeView() {
        binding.webView.apply {
            webChromeClient = object : WebChromeClient() {

                // Returning true tells the WebView the dialog is handled here; the page waits
                // until one of the buttons confirms or cancels result.
                override fun onJsConfirm(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    val dialog = dialog()
                        .title(message ?: "")
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .onPositive { _, _ -> result?.confirm() }
                        .onNegative { _, _ -> result?.cancel() }
                    dialog.show()
                    return true
                }

                // Alerts also get two buttons, with yes mapped to confirm and no mapped to cancel.
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    val dialog = dialog()
                        .title(message ?: "")
                        .positiveText(R.string.yes)
                        .negativeText(R.string.no)
                        .onPositive { _, _ -> result?.confirm() }
                        .onNegative { _, _ -> result?.cancel() }
                    dialog.show()
                    return true
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // At 100 the bar is hidden; any lower value shows the bar and copies the
                    // percentage into it, so 40 sets progress to 40.
                    if (newProgress == 100) {
                        binding.pbLoading.toggle(false)
                    } else {
                        binding.pbLoading.toggle(true)
                        binding.pbLoading.progress = newProgress
                    }
                }

            }

            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The page title replaces the toolbar text only when no fixed title was given,
                    // so a fixed title survives every navigation.
                    if (params.fixedTitle == null) {
                        binding.tvTitle.text = view?.title ?: ""
                    }
                }

                // Returning true stops the WebView from loading url itself; false lets it load
                // normally, which includes the case where url is null.
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    return when {

                        // 不明なスキームに対しては、外部ブラウザに対応可能なアプリを委託する
                        url == null -> false
                        !canOpen(url) -> {
                            Util.openUrl(this@WebViewActivity, url)
                            true
                        }

                        // PDFファイルの時、Google ドライブのビューアに丸投げする
                        url.indexOf(".pdf") != -1 && url.indexOf(PDF_VIEWER) == -1 -> {
                            // The viewer URL still contains ".pdf" inside its encoded url
                            // parameter, so the PDF_VIEWER check in the condition is what keeps
                            // this load from being wrapped again. Any URL containing ".pdf"
                            // anywhere matches, not only URLs that end with it.
                            view.loadUrl(makePdfUrl(url))
                            true
                        }

                        else -> false
                    }
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?
                ) {
                    // Certificate errors are left to the default WebViewClient handling.
                    super.onReceivedSslError(view, handler, error)
                }

            }
            // Together with overview mode and the wide viewport, this starts the page at the
            // smallest initial scale.
            setInitialScale(1)
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            when (params.method) {
                WebViewActivity.Method.GET -> binding.webView.loadUrl(params.url)
                // POST sends data as the request body; toByteArray encodes it as UTF-8.
                WebViewActivity.Method.POST -> binding.webView.postUrl(params.url, params.data.toByteArray())
            }
            // With a fixed title, the right margin is widened by the action bar size plus 24
            // passed through dpToPx, the other margins are kept, and the text is set once here.
            params.fixedTitle?.let {
                binding.tvTitle.apply {
                    textAlignment = 4
                    val tv = intArrayOf(android.R.attr.actionBarSize)
                    // Reads actionBarSize from the theme. getDimensionPixelSize falls back to 0
                    // when the attribute is missing, and the typed array is recycled right after.
                    val styleAttr = obtainStyledAttributes(tv)
                    val buttonSize = styleAttr.getDimensionPixelSize(0, 0)
                    styleAttr.recycle()
                    val width = dpToPx(this@WebViewActivity, 24).toInt()
                    layoutParams = layoutParams.apply {
                        // Margins change only when the layout params support them; other kinds of
                        // layout params are left as they are.
                        if (this is ViewGroup.MarginLayoutParams) {
                            setMargins(leftMargin, topMargin, width + buttonSize, bottomMargin)
                        }
                    }

                    text = it
                }
            }
        }
    }

    private fun quit(e: Exception) {
        // Logs the parse failure and closes the screen without loading anything, so params stays
        // unset.
        Timber.w(e)
        this.finish()
    }
}
