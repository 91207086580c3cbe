/*
 * Hosts the mineo Compose screen and may swap in a deep-link intent before the UI is built. The
 * swap is done by reading an intent stored under the navigation library's nested deep-link extra
 * key, adjusting its task flags, and making it the activity's intent. This way the screen sees the
 * deep link rather than the wrapper intent.
 */
package jp.lorvizo.townwifi.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.mineo.MineoActivityScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class MineoActivity : Hilt_MineoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the nested navigation deep-link intent when present
        val deepLinkIntent = intent?.let {
            // Android 13 (Tiramisu) and later need the typed getParcelableExtra, and older
            // versions use the deprecated untyped form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("android-support-nav:controller:deepLinkIntent", Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Intent>("android-support-nav:controller:deepLinkIntent")
            }
        }?.let {
            // A deep link that starts a new task also gets FLAG_ACTIVITY_CLEAR_TASK. For example,
            // flags of NEW_TASK alone become NEW_TASK plus CLEAR_TASK, while intents without
            // NEW_TASK are left unchanged.
            if ((it.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0 &&
                (it.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
            ) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            it
        } ?: intent
        setIntent(deepLinkIntent)
        setContent {
            FigmaTheme {
                MineoActivityScreen()
            }
        }
    }
}
