/*
 * A settings screen for one on/off preference, Prefs.isAuthAssistEnabled, and every toggle is
 * reported to FirebaseHelper. Switching it on also checks VPN permission with VpnService.prepare.
 * If a permission dialog is needed, its result in onActivityResult decides the final stored value.
 * updateView reads the stored value back and matches the on/off panels, the label and the switch
 * to it.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs

class AuthAssistActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_assist)
        initView()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // VPN許可ダイアログからの戻り
            RequestCodes.AUTH_ASSIST_CHECK_VPN_PERMISSION -> {
                // The earlier toggle already stored true. A declined dialog overwrites that with
                // false, and updateView then turns the switch back off.
                setWifiSwitchAssist(resultCode == Activity.RESULT_OK)
                updateView()
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.setting_button_auth_assist)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Wifi切り替え支援設定のトグル表示
        val switchWifiSwitchAssistSetting = findViewById<SwitchCompat>(R.id.switch_wifi_switch_assist_setting)
        // The preference is written before permission is checked, so it reads true while the VPN
        // dialog is still open. prepare returns null once permission is held. When switching off,
        // its intent is ignored.
        switchWifiSwitchAssistSetting.setOnCheckedChangeListener { _, isChecked ->
            setWifiSwitchAssist(isChecked)
            val intent = VpnService.prepare(this)
            if (isChecked && intent != null) {
                startActivityForResult(intent, RequestCodes.AUTH_ASSIST_CHECK_VPN_PERMISSION)
            } else {
                updateView()
            }
        }
        // Tapping the row flips the switch, which runs the same listener.
        findViewById<RelativeLayout>(R.id.rl_wifi_switch_assist_setting)
            .setOnClickListener { switchWifiSwitchAssistSetting.performClick() }

        updateView()

        FirebaseHelper.track(FirebaseHelper.TrackEvent.SwitchingWiFiOpen)
    }

    /**
     * 支援設定に応じた表示の更新
     */
    private fun updateView() {
        val isWifiSwitchAssistOn = getWifiSwitchAssist()
        findViewById<RelativeLayout>(R.id.rl_auth_assist_on).toggle(isWifiSwitchAssistOn)
        findViewById<RelativeLayout>(R.id.rl_auth_assist_off).toggle(!isWifiSwitchAssistOn)

        val setting = if (isWifiSwitchAssistOn) R.string.setting_on else R.string.setting_off
        findViewById<TextView>(R.id.tv_wifi_switch_assist_setting).text =
            resources.getString(setting)
        // When the stored value differs from the switch, as after a declined VPN dialog, this
        // assignment fires the listener again with the new state. That writes and tracks it once
        // more and returns here, where the values now match and the cycle stops.
        findViewById<SwitchCompat>(R.id.switch_wifi_switch_assist_setting).isChecked = getWifiSwitchAssist()
    }

    /**
     * 支援機能を実行するかどうかの設定を取得
     */
    private fun getWifiSwitchAssist(): Boolean {
        // Reads false until a value has been stored.
        return Prefs.isAuthAssistEnabled.get(false)
    }

    /**
     * 支援機能を実行するかどうかの設定をセット
     */
    private fun setWifiSwitchAssist(is_run: Boolean) {
        if (is_run) {
            // Every write is tracked, so one user toggle can record more than one event.
            FirebaseHelper.track(FirebaseHelper.TrackEvent.SwitchingWiFiOn)
        } else {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.SwitchingWiFiOff)
        }
        Prefs.isAuthAssistEnabled.put(is_run)
    }

    companion object {
        fun start(act: Activity) {
            // Started for a result under the AUTH_ASSIST request code, but this screen never sets
            // a result itself.
            act.startActivityForResult(
                Intent(act, AuthAssistActivity::class.java),
                RequestCodes.AUTH_ASSIST
            )
        }
    }
}
