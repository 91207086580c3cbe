/*
 * Shows the ad optimization screen in a Compose activity, and provides a result contract and a
 * composable that launch it. The contract puts Args into intent extras. The activity returns its
 * own launch intent with the result, so parseResult reads back the same extras bundle the caller
 * sent. AdOptimizationLauncher registers the contract once per composition and uses an Args flow
 * to trigger launches.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat

import dagger.hilt.android.AndroidEntryPoint

import jp.lorvizo.townwifi.model.UserAttributes
import jp.lorvizo.townwifi.screen.adoptimization.AdOptimizationScreen
import jp.lorvizo.townwifi.theme.FigmaTheme
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle

import kotlinx.coroutines.flow.Flow

@AndroidEntryPoint(ComponentActivity::class)
class AdOptimizationActivity : Hilt_AdOptimizationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this set to false, content draws behind the system bars, so the screen must handle
        // insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            FigmaTheme {
                // onFinish(true) gives RESULT_OK and any other value gives RESULT_CANCELED.
                AdOptimizationScreen(
                    onFinish = {
                        setResult(if (it) RESULT_OK else RESULT_CANCELED, intent)
                        finish()
                    }
                )
            }
        }
    }

    class Launcher : ActivityResultContract<Args, ActivityResult>() {
        override fun createIntent(context: Context, input: Args): Intent {
            return Intent(context, AdOptimizationActivity::class.java).apply {
                putExtra("attributes", input.attributes)
                putExtra(KEY_EXTRAS, input.extras)
            }
        }

        /**
         * If the activity closes without setResult, for example on back, the code is
         * RESULT_CANCELED and the intent is null, so this returns isUpdated false with
         * Bundle.EMPTY.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
            return ActivityResult(
                isUpdated = resultCode == RESULT_OK,
                extras = intent?.getBundleExtra(KEY_EXTRAS) ?: Bundle.EMPTY
            )
        }
    }

    data class Args(
        val attributes: UserAttributes,
        val extras: Bundle = Bundle.EMPTY
    )

    data class ActivityResult(
        val isUpdated: Boolean,
        val extras: Bundle,
    )

    companion object {
        /**
         * createIntent and parseResult share this key, which lets the extras bundle round-trip.
         */
        private const val KEY_EXTRAS = "extras"
    }
}

@Composable
fun AdOptimizationLauncher(
    flow: Flow<AdOptimizationActivity.Args>,
    onResult: (result: AdOptimizationActivity.ActivityResult) -> Unit,
) {
    val launcher = rememberLauncherForActivityResult(
        contract = AdOptimizationActivity.Launcher(),
        onResult = onResult
    )

    // Launches the screen for every args value emitted while the lifecycle is active
    RepeatOnLifecycle(flow) {
        // collect suspends until cancelled and calls launch for each emitted Args in order.
        flow.collect(launcher::launch)
    }
}
