/*
 * Before showing AeonMobileScreen, this activity swaps its intent for a nested Intent extra stored
 * under a deep-link key, if one exists. It also defines a private composable that shows a fixed
 * notice saying some features are temporarily unavailable, with a preview.
 */
package jp.lorvizo.townwifi.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class AeonMobileActivity: Hilt_AeonMobileActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setIntent(
			intent
				?.let {
					// API 33 and above use the typed lookup, and older versions fall back to the
					// deprecated untyped one.
					if (Build.VERSION.SDK_INT >= 33) {
						it.getParcelableExtra("android-support-nav:controller:deepLinkIntent", Intent::class.java)
					} else {
						@Suppress("DEPRECATION")
						it.getParcelableExtra<Intent>("android-support-nav:controller:deepLinkIntent")
					}
				}
				?.let {
					// Example: NEW_TASK alone becomes NEW_TASK|CLEAR_TASK. If NEW_TASK is absent,
					// or CLEAR_TASK is already set, the flags stay unchanged. addFlags changes the
					// nested Intent in place.
					if (
						(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0 &&
						(it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
					) {
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
					}
					it
				} ?: intent
		)
		setContent {
			FigmaTheme {
				AeonMobileScreen()
			}
		}
	}
}

@SuppressLint("QueryPermissionsNeeded")
@Composable
private fun AeonMobileActivityScreen() {
	Scaffold(
		modifier = Modifier.safeDrawingPadding().fillMaxSize()
	) {
		// The Row gets 16dp on every side, then the Scaffold's content padding.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.then(
					Modifier.Companion
						.padding(
							start = 16.dp,
							top = 16.dp,
							end = 16.dp,
							bottom = 16.dp
						)
				)
				.padding(it)
		) {
			Text(
				text = "一時的にアクセスできない機能があります。しばらく時間をおいて再度お試しください。",
				fontSize = 18.sp,
			)
		}
	}
}

@Preview(showBackground = true)
@Composable
private fun AeonMobileActivityScreenPreview() {
	AeonMobileActivityScreen()
}
