/*
 * Shows the mineo achievement screen for a packet count and a message passed in as intent extras.
 * Callers build the intent through createIntent, so the extra keys stay in one place.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.mineo.achievement.MineoAchievementScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class MineoAchievementActivity : Hilt_MineoAchievementActivity() {
    companion object {

        private const val EXTRA_PACKETS = "packets"

        private const val EXTRA_MESSAGE = "message"

        /**
         * Puts the packet count and message under the private keys that onCreate reads back.
         */
        fun createIntent(context: Context, packets: Int, message: String): Intent {
            return Intent(context, MineoAchievementActivity::class.java)
                .putExtra(EXTRA_PACKETS, packets)
                .putExtra(EXTRA_MESSAGE, message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, such as when the activity is started without createIntent, the
        // count falls back to 0.
        val packets = intent.getIntExtra(EXTRA_PACKETS, 0)
        // Null when absent, and the screen receives it as is.
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        setContent {
            FigmaTheme {
                MineoAchievementScreen(packets, message)
            }
        }
    }
}
