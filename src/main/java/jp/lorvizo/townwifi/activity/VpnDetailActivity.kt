/*
 * Shows a static VPN detail page. Its toolbar arrow goes back, and its report link opens the
 * external report form through Util.openUrl.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.util.Util

class VpnDetailActivity: BaseActivity() {
    companion object {
        fun start(act: Activity) {
            act.startActivity(Intent(act, VpnDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_detail)

        initView()
    }

    fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.vpn_detail_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        // onBackPressed is not overridden here, so the arrow uses the inherited back handling,
        // unlike VpnActivity, which finishes directly.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_vpn_report).setOnClickListener {
            Util.openUrl(this, "https://forms.example/vpn-report")
        }
    }
}
