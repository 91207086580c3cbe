package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WifiHistoryActivity : BaseComposeActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The whole screen is this composable. No layout is inflated.
		setContent {
			WifiHistoryScreen()
		}
	}
}

@Composable
private fun WifiHistoryScreen() {
}
