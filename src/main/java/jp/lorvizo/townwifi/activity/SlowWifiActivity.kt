/*
 * Hosts the slow Wi-Fi settings screen as a Compose activity. It draws SlowWifiScreen on a surface
 * coloured with the Material theme background and takes no launch arguments.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.settings.wifi.slow.SlowWifiScreen

@AndroidEntryPoint(ComponentActivity::class)
class SlowWifiActivity: Hilt_SlowWifiActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Surface(color = MaterialTheme.colors.background) {
                SlowWifiScreen()
            }
        }
    }

    companion object {
        /**
         * Needs an Activity rather than any Context, and passes no extras to the new screen.
         */
        fun start(act: Activity) {
            act.startActivity(Intent(act, SlowWifiActivity::class.java))
        }
    }
}
