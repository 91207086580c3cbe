/*
 * Shows a two-page pager of Wi2 fragments and lets the user start a connection to the Wi2 network
 * through a bound CaptiveService. onCreate builds the binding and adapter first, then binds the
 * connector, registers the receiver and creates the ViewModel. The ViewModel holds availability,
 * connection state and the next-page label, and calls notifyChange after each update. The receiver
 * turns scan results and the service's broadcasts into ViewModel calls, and the connector supplies
 * or clears the service. After any outcome, the state is recomputed from the SSID of the Wi-Fi
 * network currently joined.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.BaseObservable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.customview.customView
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityWi2Binding
import jp.lorvizo.townwifi.databinding.DialogWi2ErrorBinding
import jp.lorvizo.townwifi.dialogfragment.ConnectDialogFragment
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.puts
import jp.lorvizo.townwifi.extensions.safeScanResults
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.wifiNetwork
import jp.lorvizo.townwifi.fragment.Wi2Fragment
import jp.lorvizo.townwifi.fragment.Wi2IntroductionFragment
import jp.lorvizo.townwifi.fragment.Wi2SpotsFragment
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.service.WifiService
import jp.lorvizo.townwifi.service.captive.CaptiveService
import timber.log.Timber

/**
 * Wi2 のページを表示する Activity。
 */
@AndroidEntryPoint(AppCompatActivity::class)
class Wi2Activity : Hilt_Wi2Activity() {

    //region enum Page

    /**
     * ページを表す列挙型。
     */
    enum class Page(val key: String) {
        /**
         * Each key is stored in the fragment arguments and in launch intents under EXTRA_PAGE, and
         * is matched back to its page by getByKey and PagerAdapter.indexOf.
         */
        INTRODUCTION("introduction"),
        SPOTS("spots"),
        ;

        companion object {

            /**
             * @param[key] ページのキー
             * @return[Page] キーに対応するページの列挙子。 見つからない場合は null
             */
            fun getByKey(key: String) = entries.firstOrNull { it.key == key }
        }
    }

    //endregion

    //region inner class ViewModel

    /**
     * ViewModel。
     */
    inner class ViewModel : BaseObservable() {
        /**
         * Wi2 が利用可能か。
         */
        var isNetworkAvailable = false

        /**
         * 次へボタンに表示するテキスト。
         * 次のページがないときは null。
         */
        var navigation: String? = null

        /**
         * ViewPager のページ切り替えを監視するリスナ。
         */
        val onPageChangeListener =
            object : ViewPager.SimpleOnPageChangeListener() {
                // The label shows the page after the newly selected one, so it has to be
                // recomputed on every page change.
                override fun onPageSelected(position: Int) {
                    invalidateNavigation()
                }
            }

        /**
         * 接続状態。
         */
        var state: Wi2State = Wi2State.Disconnected

        /**
         * Runs during construction, so invalidateNavigation reads adapter and binding.viewPager
         * here: both lateinit fields must already be assigned before ViewModel() is created.
         */
        init {
            invalidateAvailability()
            invalidateNavigation()
            invalidateState()
        }

        /**
         * 接続中か。
         */
        val isConnecting: Boolean get() = (state is Wi2State.Connecting)

        /**
         * 接続済みか。
         */
        val isConnected: Boolean get() = (state is Wi2State.Connected)

        /**
         * Wi2 に接続を試みることができるか。
         */
        val canConnect: Boolean get() = (isNetworkAvailable && !isConnecting && !isConnected)

        /**
         * Wi2 ネットワークへの接続要求に失敗したときの処理。
         */
        fun onRequestFailed() {
            // Both the failure broadcast and this method apply to any SSID, so only a request this
            // screen started and is still waiting on shows the error; otherwise the broadcast is
            // ignored.
            if (isConnecting) {
                invalidateState()
                showError(R.string.wi2_association_error_heading, R.string.wi2_association_error_message)
            }
        }

        /**
         * Wi2 ネットワークにアクセスした直後に行う認証の結果を受け取ったときの処理。
         *
         * @param[authenticationResult] 認証の結果
         */
        fun onAuthenticated(authenticationResult: AuthenticationResult) {
            // An authentication result that arrives when no connection is in progress is ignored
            // entirely.
            if (isConnecting) {
                invalidateState()
                // The state is updated from the joined network whether or not authentication
                // succeeded; only a failed result also shows the captive error dialog.
                if (!authenticationResult.isSuccess) {
                    showError(R.string.wi2_captive_error_heading, R.string.wi2_captive_error_message)
                }
            }
        }

        /**
         * Wi2 ネットワークとの接続が切れたときの処理。
         */
        fun onDisconnected() {
            invalidateState()
        }

        /**
         * Wi2 ネットワークが利用可能か確認する。
         */
        fun invalidateAvailability() {
            // Both checks must pass: a bound service and a scan result with the Wi2 SSID. If
            // safeScanResults is null, the comparison with true gives false instead of throwing.
            isNetworkAvailable =
                ((service != null) && (wifiManager.safeScanResults?.any { it.SSID == CaptiveService.SSID_WI2 } == true))
            notifyChange()
        }

        /**
         * 接続状態を確認する。
         */
        private fun invalidateState() {
            // Connecting is replaced by Connected or Disconnected based only on the SSID of the
            // current network; a null wifiNetwork gives Disconnected.
            state = if (wifiManager.wifiNetwork?.ssid == CaptiveService.SSID_WI2) Wi2State.Connected else Wi2State.Disconnected
            notifyChange()
        }

        /**
         * 次ページへのテキストを再確認する。
         */
        fun invalidateNavigation() {
            // Passes the index after the current page. With two pages, page 0 asks for index 1 and
            // gets that fragment's label; page 1 asks for index 2 and gets null.
            navigation = adapter.getPageNavigation(binding.viewPager.currentItem + 1)
            notifyChange()
        }

        /**
         * 接続開始ボタンをクリックしたときに呼び出されるリスナ。
         */
        val onConnectButtonClickListener = View.OnClickListener {
            Timber.d("onConnectButtonClickListener")
            // With no bound service the click does nothing and the state stays as it was, so
            // canConnect cannot be bypassed by a late click.
            service?.let { service ->
                state = Wi2State.Connecting
                // State is set to Connecting before the request, so a failure or authentication
                // broadcast that follows passes the isConnecting guards; notifyChange then
                // disables the button through canConnect.
                service.request(supportFragmentManager, CaptiveService.SSID_WI2, WifiSecurity.NONE)
                notifyChange()
            }
        }
    }

    //endregion

    //region class Wi2State

    /**
     * Wi2 との接続状態を表すクラス。
     */
    sealed class Wi2State {
        /**
         * 切断中。
         */
        data object Disconnected : Wi2State()

        /**
         * 接続中。
         */
        data object Connecting : Wi2State()

        /**
         * 接続済み。
         */
        data object Connected : Wi2State()

        /**
         * エラー発生時。
         */
        data object Error : Wi2State()
    }

    //endregion

    //region inner private class Wi2NetworkReceiver

    /**
     * Wi2 ネットワークの状態を受け取る BroadcastReceiver。
     */
    private inner class Wi2NetworkReceiver : AbstractReceiver() {
        /**
         * Called when the BroadcastReceiver is receiving an Intent broadcast.
         *
         * @param context The Context in which the receiver is running.
         * @param intent The Intent being received.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Scan results only refresh availability, while the three service actions drive the
            // connection state; any other action is ignored.
            when (intent.action) {
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    binding.model?.invalidateAvailability()
                }
                // No SSID check here; onRequestFailed relies on its own isConnecting guard
                // instead.
                WifiService.ACTION_REQUEST_FAILED -> {
                    binding.model?.onRequestFailed()
                }
                WifiService.ACTION_DISCONNECTED -> {
                    // Disconnects from other networks are dropped; a null connection extra gives a
                    // null SSID and is dropped too.
                    if (getSsid(intent) == CaptiveService.SSID_WI2) {
                        binding.model?.onDisconnected()
                    }
                }
                CaptiveService.ACTION_AUTHENTICATED -> {
                    val authenticationResult = getAuthenticationResult(intent)
                    // The result is handed on only when it belongs to Wi2 and the extra could be
                    // read; otherwise the model stays in Connecting.
                    if ((getSsid(intent) == CaptiveService.SSID_WI2) && (authenticationResult != null)) {
                        binding.model?.onAuthenticated(authenticationResult)
                    }
                }
            }
        }

        /**
         * 接続状態からネットワークの SSID を取り出す。
         *
         * @param[intent] [WifiConnection] を含む Intent
         * @return[String] ネットワークの SSID
         */
        private fun getSsid(intent: Intent) = getConnection(intent)?.network?.ssid

        /**
         * ネットワークと接続結果を取り出す。
         *
         * @param[intent] [WifiConnection] を含む Intent
         * @return[WifiConnection] ネットワークと接続結果
         */
        private fun getConnection(intent: Intent) = when {
            // Below API 33 the untyped, deprecated overload is used; the class-typed overload
            // exists only from TIRAMISU on.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra<WifiConnection>("connection")
            else -> intent.getParcelableExtra("connection", WifiConnection::class.java)
        }

        /**
         * 認証の結果を取り出す。
         *
         * @param[intent] [AuthenticationResult] を含む Intent
         * @return[AuthenticationResult] 認証の結果
         */
        private fun getAuthenticationResult(intent: Intent) = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> intent.getParcelableExtra<AuthenticationResult>(CaptiveService.EXTRA_AUTHENTICATION_RESULT)
            else -> intent.getParcelableExtra(CaptiveService.EXTRA_AUTHENTICATION_RESULT, AuthenticationResult::class.java)
        }

        /**
         * The system scan action is kept in a filter of its own, apart from the app's own actions
         * in localIntentFilter.
         */
        override val systemIntentFilter: IntentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

        /**
         * These are the actions the service sends for the request outcome, disconnects and
         * authentication that the onReceive branches handle.
         */
        override val localIntentFilter: IntentFilter = IntentFilter().apply {
            addAction(WifiService.ACTION_REQUEST_FAILED)
            addAction(WifiService.ACTION_DISCONNECTED)
            addAction(CaptiveService.ACTION_AUTHENTICATED)
        }
    }

    //endregion

    //region private class PagerAdapter

    /**
     * 表示するフラグメントを管理する Adapter。
     *
     * @param[fm] FragmentManager
     * @param[context] Context
     * @param[fragments] ページを構成する Wi2Fragment のリスト
     */
    private class PagerAdapter(
        fm: FragmentManager,
        private val context: Context,
        private val fragments: List<Wi2Fragment>,
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * ページを取得する。
         */
        override fun getItem(position: Int) = fragments[position]

        /**
         * 表示するページの数を取得する。
         */
        override fun getCount() = fragments.size

        /**
         * ページのインデックスを取得する。
         *
         * @return インデックス
         */
        fun indexOf(key: String): Int {
            // Matches the key written into each fragment by makeFragmentList; returns -1 if no
            // fragment has that key.
            return fragments.indexOfFirst { it.arguments?.getString(EXTRA_PAGE) == key }
        }

        /**
         * 指定したページのナビゲーション表示を取得する。
         *
         * @param[page] ページのインデックス。指定したページが「次へ」ボタンを押した後表示されるページになる。
         * @return 指定したページのナビゲーション表示。ページがない場合は null
         */
        fun getPageNavigation(page: Int): String? {
            // Indexes past the last page give null, which marks that there is no next page.
            return if (page < fragments.size) fragments[page].getNavigation(context) else null
        }
    }

    //endregion

    private val connector = object : CaptiveService.Connector() {
        // Availability depends on the service being bound, so it is checked again as soon as the
        // service arrives.
        override fun onConnected(service: CaptiveService) {
            this@Wi2Activity.service = service
            binding.model?.invalidateAvailability()
        }

        // Clearing the service makes canConnect false and makes the click listener a no-op until
        // the service binds again.
        override fun onDisconnected() {
            service = null
            binding.model?.invalidateAvailability()
        }
    }

    /**
     * Written only by the connector; read by the ViewModel for availability and connection
     * requests.
     */
    private var service: CaptiveService? = null

    private lateinit var binding: ActivityWi2Binding

    private lateinit var adapter: PagerAdapter

    private lateinit var receiver: Wi2NetworkReceiver

    /**
     * Called when the activity is starting.
     *
     * @param[savedInstanceState] Activity 終了時に onSaveInstanceState(Bundle) で保存されたデータ
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        binding = ActivityWi2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before the ViewModel is created, since its init block reads the adapter.
        adapter = PagerAdapter(supportFragmentManager, this, makeFragmentList())
        receiver = Wi2NetworkReceiver()

        // Bound and registered for the whole activity lifetime and released in onDestroy, so a
        // request that ends while another screen covers this one still reaches the model. The
        // service stays null until onConnected.
        connector.bindTo(this)
        receiver.registerTo(this)

        with(binding) {
            viewPager.adapter = adapter
            tabLayout.setupWithViewPager(viewPager)
            // The model is created after viewPager.adapter is set, so the first navigation label
            // is read from a pager that already has pages.
            model = ViewModel()
            // The listener belongs to the model, so it is attached only once the model exists.
            viewPager.addOnPageChangeListener(model!!.onPageChangeListener)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }

        // A missing extra or an unknown key yields null, and the pager stays on its first page.
        getPage(intent)?.let { page ->
            Timber.d("from pending intent - page=$page")
            // Both Page entries are in the fragment list, so indexOf finds a valid index here;
            // false skips the scroll animation.
            binding.viewPager.setCurrentItem(adapter.indexOf(page.key), false)
        }
    }

    /**
     * Back キーを受け取ったときに呼び出される。
     */
    override fun onBackPressed() {
        // Leaving requires confirmation: only the positive button reaches the default back
        // handling, and the toolbar's navigation button is routed here as well.
        AlertDialog.Builder(this)
            .setMessage(R.string.wi2_leave_page_message)
            .setPositiveButton(R.string.wi2_ok) { _, _ -> super.onBackPressed() }
            .create()
            .show()
    }

    /**
     * When an activity launched by startActivityForResult() exits, this is called with the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the request code to ConnectDialogFragment so it can act on the result of the
        // screen it launched.
        ConnectDialogFragment.notifyActivityResult(this, requestCode)
    }

    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    override fun onDestroy() {
        // Undoes the registration and binding from onCreate before super.onDestroy, so no
        // broadcast or service callback reaches this activity once it is destroyed.
        receiver.unregisterFrom(this)
        connector.unbindFrom(this)
        super.onDestroy()
    }

    /**
     * Wi2 のページを構成する Fragment のリストを作成する。
     */
    private fun makeFragmentList(): List<Wi2Fragment> {
        // The list order is the page order: introduction at index 0, spots at index 1.
        return listOf(
            Wi2IntroductionFragment() to Page.INTRODUCTION,
            Wi2SpotsFragment() to Page.SPOTS
        ).apply {
            // apply returns the list of pairs unchanged, so each fragment gets its page key as an
            // argument before map keeps only the fragments.
            forEach { (fragment, page) ->
                fragment.arguments = Bundle().puts(EXTRA_PAGE to page.key)
            }
        }.map { it.first }
    }

    /**
     * エラーを表示する。
     *
     * @param[heading] 大きい文字の表示
     * @param[message] 小さい文字での説明
     */
    private fun showError(@StringRes heading: Int, @StringRes message: Int) {
        with(DialogWi2ErrorBinding.inflate(layoutInflater)) {
            tvHeading.text = getString(heading)
            tvMessage.text = getString(message)

            // The dialog's custom view is the inflated root holding both texts, under a shared
            // error title and an OK button.
            this@Wi2Activity.dialog().apply {
                title(R.string.wi2_error_title)
                customView(view = root)
                positiveButton(R.string.wi2_ok)
                show()
            }
        }
    }

    companion object {
        /**
         * One key serves both the fragment arguments and the launch intent extras, which is what
         * lets indexOf match a page from an intent.
         */
        private const val EXTRA_PAGE = "page"

        /**
         * Extras to the Wi2Activity with Page.
         */
        fun createExtras(page: Page) = bundleOf(EXTRA_PAGE to page.key)

        /**
         * Create an intent for this Activity.
         *
         * @param[context] Context
         * @param[page] Page to jump to.
         * @return Intent to launch Wi2Activity.
         */
        fun createIntent(context: Context, page: Page? = null) = Intent(context, Wi2Activity::class.java).apply {
            // With no page, no extra is added and getPage returns null, so the activity opens on
            // the first page.
            page?.let { putExtras(createExtras(it)) }
        }

        /**
         * Intent から Wi2Activity のページを取得する。
         *
         * @param[intent] Wi2Activity を表示するための intent。[createIntent] で作ったもの。
         * @return[Page] ページ
         */
        private fun getPage(intent: Intent) = intent.getStringExtra(EXTRA_PAGE)?.let { Page.getByKey(it) }
    }
}
