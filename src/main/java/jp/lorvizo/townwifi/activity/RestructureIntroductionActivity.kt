/*
 * Shows RestructureIntroductionScreen inside the app theme and closes when the user starts.
 * Launcher lets a caller open it through the activity-result API and get a callback when it
 * closes, with no data passed either way.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.main.restructure.RestructureIntroductionScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class RestructureIntroductionActivity : Hilt_RestructureIntroductionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            FigmaTheme {
                RestructureIntroductionScreen(
                    onStart = ::finish,
                )
            }
        }
    }

    class Launcher : ActivityResultContract<Unit, Unit>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, RestructureIntroductionActivity::class.java)
        }

        /**
         * Result code and intent are ignored, so callers get Unit however the activity ended.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) {
            // nop
        }
    }
}
