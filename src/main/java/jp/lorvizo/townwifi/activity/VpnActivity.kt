/*
 * Shows the VPN screen: a switch that turns encryption on or off, the usage figure fetched from
 * the server, and links to a detail page and a report form. Turning the VPN on goes through
 * several steps: the intro slides, a permission dialog and the system VPN consent screen, with
 * onActivityResult continuing after each activity. Every path ends in toggle(), which stores the
 * choice, updates the switch and layouts, and starts or stops encryption on the bound
 * CaptiveService.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.getPoint
import jp.lorvizo.townwifi.extensions.observeOnMainThread
import jp.lorvizo.townwifi.extensions.progress
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.extensions.treeObserver
import jp.lorvizo.townwifi.model.VpnUsage
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.util.VPNUtil

class VpnActivity : BaseActivity() {
    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, VpnActivity::class.java))
        }
    }

    /**
     * The connector sets and clears this field. It stays null until the bind made in onCreate
     * connects, and while it is null toggle() skips the encryption step.
     */
    private var service: CaptiveService? = null
    /**
     * Starts empty and is replaced by the server result in initData, after which initView runs
     * again to show the new usage.
     */
    private var vpnUsage: VpnUsage = VpnUsage()
    private val connector = object: CaptiveService.Connector() {
        override fun onConnected(service: CaptiveService) {
            this@VpnActivity.service = service
        }

        override fun onDisconnected() {
            this@VpnActivity.service = null
        }
    }
    private lateinit var progressDialog: MaterialDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connector.bindTo(this)
        setContentView(R.layout.activity_vpn)

        initView()
    }

    override fun onDestroy() {
        connector.unbindFrom(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * A non-null prepare result means the app lacks VPN consent, so the stored enabled flag is
     * turned off.
     */
    fun initData() {
        val service = VpnService.prepare(this)
        if (service != null) {
            Prefs.vpnEnabled.put(false)
        }

        progressDialog = this@VpnActivity.dialog()
                .progress(R.string.wifi_detail_connecting)
                .apply { show() }

        // This runs on every onResume, so the usage figure is fetched again each time the screen
        // returns to the front.
        TownWiFiApi.vpn
                .show()
                .subscribeOnIOThread()
                .observeOnMainThread()
                .subscribe({ data ->
                    this.vpnUsage = data
                    progressDialog.dismiss()
                    initView()
                }, {
                    // On failure the user picks Cancel, which finishes the activity, or Retry,
                    // which calls initData again with a new progress dialog; the dialog can't be
                    // dismissed any other way.
                    progressDialog.dismiss()
                    dialog()
                            .title(getString(R.string.dialog_network_error_message))
                            .cancelable(false)
                            .negativeText(R.string.cancel)
                            .onNegative { _, _ ->
                                finish()
                            }
                            .positiveText(R.string.retry)
                            .onPositive { _, _ ->
                                initData()
                            }
                            .show()
                })
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.vpn_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // init toggle
        val toggle = findViewById<SwitchCompat>(R.id.tg_vpn)
        // The switch starts from the stored state; its listener logs the change and then goes
        // through changeMode like the other ways of switching.
        toggle.isChecked = VPNUtil.vpnEnabled()
        toggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.VpnOn)
            } else {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.VpnOff)
            }

            changeMode(isChecked)
        }
        // Tapping anywhere on the row asks for the opposite of the switch's current state.
        findViewById<RelativeLayout>(R.id.ly_vpn_toggle).setOnClickListener {
            val toggle = findViewById<SwitchCompat>(R.id.tg_vpn)
            changeMode(!toggle.isChecked)
        }

        // init detail
        findViewById<TextView>(R.id.tv_vpn_detail).setOnClickListener {
            this.showVpnDetail()
        }
        findViewById<TextView>(R.id.tv_vpn_report).setOnClickListener {
            Util.openUrl(this, "https://forms.example/vpn-report")
        }

        // resize off_illust to the screen width minus a margin on each side, keeping its aspect ratio
        val width = getPoint(this).x - resources.getDimension(R.dimen.margin_m) * 2
        val offIllust = findViewById<ImageView>(R.id.iv_vpn_off_illust)
        offIllust.treeObserver {
            // With a screen 1080 px wide and margin_m of 32 px, width is 1016; a 500×300 image
            // then gets height 1016 / 500 × 300 = 609.6, truncated to 609.
            val height = (width / it.width.toDouble() * it.height.toDouble()).toInt()

            val p = LinearLayout.LayoutParams(width.toInt(), height)
            it.layoutParams = p

            // set vpn data
            val h = VPNUtil.humanize(vpnUsage.usage)

            findViewById<TextView>(R.id.tv_vpn_save_int).text = h.byte
            findViewById<TextView>(R.id.tv_vpn_save_prefix).text = h.prefix

            val isChecked = VPNUtil.vpnEnabled()
            changeLayout(isChecked)
        }

        FirebaseHelper.track(FirebaseHelper.TrackEvent.VpnOpen)
    }

    private fun showVpnDetail() {
        VpnDetailActivity.start(this)
    }

    /**
     * Until the intro slides have been shown, any request forces the switch back off and opens
     * VpnSlideActivity. Turning on without VPN consent goes through the permission dialog, while
     * turning off never needs consent.
     */
    private fun changeMode(isChecked: Boolean) {
        if (!VPNUtil.vpnSlideShown()) {
            val toggle = findViewById<SwitchCompat>(R.id.tg_vpn)
            toggle.isChecked = false
            VpnSlideActivity.start(this)
            return
        }

        if (isChecked && VpnService.prepare(this) != null) {
            showPermissionDialog()
            return
        }

        toggle(isChecked)
    }

    /**
     * ## VPN起動中の場合
     * - 「VPN起動中」を表示
     * - ON画像
     *
     * ## VPN未起動の場合
     * - 「VPN未起動」を表示
     * - OFF画像
     */
    private fun changeLayout(isChecked: Boolean) {
        // The on and off layouts always get opposite flags, and the status text follows the same
        // flag.
        val onLy = findViewById<LinearLayout>(R.id.ly_vpn_on)
        toggle(onLy, isChecked)
        val offLy = findViewById<LinearLayout>(R.id.ly_vpn_off)
        toggle(offLy, !isChecked)

        if (!isChecked) {
            findViewById<TextView>(R.id.tv_vpn_switch).text = resources.getString(R.string.setting_vpn_off)
        } else {
            findViewById<TextView>(R.id.tv_vpn_switch).text = resources.getString(R.string.setting_vpn_on)
        }
    }

    /**
     * VPN_SLIDE continues only on RESULT_OK, marking the slides as shown and moving on to the
     * permission dialog. VPN_PERMISSION turns the VPN on only if the user accepted the system
     * consent screen, and any other result turns it off.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            RequestCodes.VPN_SLIDE -> {
                if (resultCode == RESULT_OK) {
                    Prefs.vpnSlideShown.put(true)
                    showPermissionDialog()
                }
            }
            RequestCodes.VPN_PERMISSION -> {
                toggle(resultCode == RESULT_OK)
            }
        }
    }

    private fun showPermissionDialog() {

        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.dialog_vpn_permission, null, false)

        MaterialDialog(this)
                .title(R.string.vpn_permission_confirm_title)
                .positiveText("OK")
                .onPositive({ materialDialog, _ ->
                    materialDialog.dismiss()
                    showPermissionActivity()
                })
                .customView(v, false)
                .show()
    }

    /**
     * If consent is already granted, prepare returns null and the VPN is turned on without showing
     * the system screen.
     */
    private fun showPermissionActivity() {
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, RequestCodes.VPN_PERMISSION)
        } else {
            toggle(true)
        }
    }

    /**
     * Every switch path ends here. The stored flag, the switch and the layouts are updated even
     * when no service is bound. Encryption starts only when the service has a current network
     * whose SSID Wifi.findAuthenticatableBySsid matches; otherwise the block returns early.
     */
    private fun toggle(isChecked: Boolean) {
        Prefs.vpnEnabled.put(isChecked)

        val toggle = findViewById<SwitchCompat>(R.id.tg_vpn)
        toggle.isChecked = isChecked

        changeLayout(isChecked)

        this.service?.also {
            if (isChecked) {
                val network = it.connection?.network ?: return@also
                Wifi.findAuthenticatableBySsid(network.ssid) ?: return@also
                it.vpnAssistant.startEncryption()
            } else {
                it.vpnAssistant.stop()
            }
        }
    }

    /**
     * Finishes directly instead of calling super, so both the toolbar arrow and the back key just
     * close the screen.
     */
    override fun onBackPressed() {
        finish()
    }
}
