/*
 * Shows the stamp tutorial Compose screen and tells the caller whether the user reached its end.
 * Cancelling finishes without setting a result, so the caller gets RESULT_CANCELED, while
 * finishing sets RESULT_OK. Launcher ignores that outcome, and EntranceLauncher passes an Int
 * extra and turns the outcome into a Boolean.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContract
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.main.stamp.tutorial.StampTutorialScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class StampTutorialActivity : Hilt_StampTutorialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A light-style status bar with transparent scrims in both light and dark mode lets the
        // Compose content draw under the status bar.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                scrim = android.graphics.Color.TRANSPARENT,
                darkScrim = android.graphics.Color.TRANSPARENT
            )
        )
        setContent {
            FigmaTheme {
                // onCancel never calls setResult, so the caller sees the default RESULT_CANCELED,
                // the same as a back press.
                StampTutorialScreen(
                    onCancel = { finish() },
                    onFinish = {
                        setResult(RESULT_OK)
                        finish()
                    }
                )
            }
        }
    }

    // MARK: チュートリアル画面を表示するだけの ActivityResultContract
    class Launcher : ActivityResultContract<Unit, Unit>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, StampTutorialActivity::class.java)
        }
        /**
         * The result code is dropped, so Launcher callers only learn that the screen closed.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) {
        }
    }

    // MARK: 入場ポイントを渡してチュートリアルを表示し、最後まで進んだかを返す ActivityResultContract
    class EntranceLauncher : ActivityResultContract<Int, Boolean>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return Intent(context, StampTutorialActivity::class.java)
                .putExtra("entrancePoints", input)
        }
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // True only on the onFinish path, because cancel and back both leave RESULT_CANCELED
            // and give false.
            return resultCode == RESULT_OK
        }
    }
}
