/*
 * Screen for turning automatic connection on or off; the setting is stored in
 * Prefs.autoConnection, which defaults to true. initView restores the switch from the preference
 * and then calls changeMode once to sync the label, the descriptions and the preference. Later
 * changes from the switch or its row go through the same changeMode. Each call saves the value,
 * and turning the mode on also asks the Wi-Fi manager to scan.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.tryToScan
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs

/**
 * 自動接続画面
 * 自動接続を有効にするかを決めれる画面
 */
class AutoConnectionActivity : BaseActivity() {
    /**
     * Stays false during initView's first changeMode call, so restoring the saved state is not
     * tracked as an on or off event.
     */
    var isCompletedInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_connection)
        initView()
    }

    private fun initView() {
        val isAutoConnection = Prefs.autoConnection.get(true)
        //viewの設定
        //toolbar
        val title = getString(R.string.auto_connection_title)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        //switch
        val switch = findViewById<SwitchCompat>(R.id.tg_auto_connection)
        // Set before the listener is attached, so restoring the state does not trigger changeMode.
        switch.isChecked = isAutoConnection
        switch.setOnCheckedChangeListener { _, b -> changeMode(b) }
        // Tapping anywhere on the row flips the switch, which fires its listener and so reaches
        // changeMode.
        findViewById<RelativeLayout>(R.id.ly_auto_connection_toggle).setOnClickListener { _ ->
            val _switch = findViewById<SwitchCompat>(R.id.tg_auto_connection)
            _switch.isChecked = !_switch.isChecked
        }
        changeMode(isAutoConnection)
        //トラッキング
        isCompletedInit = true
        FirebaseHelper.track(FirebaseHelper.TrackEvent.AutoConnectOpen)
    }

    private fun changeMode(isAutoConnection: Boolean) {
        //トラッキング
        if (isCompletedInit) {
            if (isAutoConnection) {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.AutoConnectOn)
            } else {
                FirebaseHelper.track(FirebaseHelper.TrackEvent.AutoConnectOff)
            }
        }
        //Text
        val switchText = findViewById<TextView>(R.id.tv_auto_connection_switch)
        switchText.text =
                if (isAutoConnection) {
                    resources.getString(R.string.setting_on)
                } else {
                    resources.getString(R.string.setting_off)
                }
        //description
        val descriptionOn = findViewById<TextView>(R.id.tv_auto_connection_description_on)
        // Exactly one of the two descriptions is toggled on, matching the current mode.
        descriptionOn.toggle(isAutoConnection)
        val descriptionOff = findViewById<TextView>(R.id.tv_auto_connection_description_off)
        descriptionOff.toggle(!isAutoConnection)
        //反映
        Prefs.autoConnection.put(isAutoConnection)
        // Turning the mode on starts a scan right away; turning it off only saves the preference.
        if (isAutoConnection)
            this.wifiManager.tryToScan()
    }

    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, AutoConnectionActivity::class.java))
        }
    }
}
