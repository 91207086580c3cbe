/*
 * Hosts the Compose WifiHistoryScreen as the entire content of a Hilt-injected activity, with no
 * other state, extras or view setup.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.settings.wifi.history.WifiHistoryScreen

@AndroidEntryPoint(ComponentActivity::class)
class WifiHistoryActivity : Hilt_WifiHistoryActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			WifiHistoryScreen()
		}
	}
}
