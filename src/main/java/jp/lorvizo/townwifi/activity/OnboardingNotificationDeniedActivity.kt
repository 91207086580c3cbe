/*
 * A Compose screen shown after the notification permission was refused, returning GRANTED or
 * SKIPPED to its caller. The caller gets a launcher from rememberLauncher, whose Launcher contract
 * starts this activity and maps the result code back. onGrant finishes with RESULT_OK, which
 * parses as GRANTED. onSkip finishes with RESULT_CANCELED, which parses as SKIPPED.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.onboarding.notification.denied.OnboardingNotificationDeniedScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

/**
 * Shown by onboarding after the notification permission was refused (OnboardingNotificationDeniedScreen),
 * answering GRANTED or SKIPPED.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class OnboardingNotificationDeniedActivity : Hilt_OnboardingNotificationDeniedActivity() {

    enum class Result {
        GRANTED,
        SKIPPED,
    }

    companion object {
        /**
         * Must run inside composition. The launcher is registered once and kept across
         * recompositions.
         */
        @Composable
        fun rememberLauncher(onResult: (Result) -> Unit) =
            rememberLauncherForActivityResult(contract = Launcher(), onResult = onResult)
    }

    class Launcher : ActivityResultContract<Unit, Result>() {
        /**
         * The input is Unit, so the intent carries no extras.
         */
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, OnboardingNotificationDeniedActivity::class.java)

        /**
         * Only an explicit grant counts; a back press reads as skipped.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result =
            if (resultCode == Activity.RESULT_OK) Result.GRANTED else Result.SKIPPED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            FigmaTheme {
                // The screen keeps no permission state here; its own two callbacks decide the
                // outcome.
                OnboardingNotificationDeniedScreen(
                    onGrant = {
                        setResult(RESULT_OK)
                        finish()
                    },
                    onSkip = {
                        setResult(RESULT_CANCELED)
                        finish()
                    },
                )
            }
        }
    }
}
