/*
 * A Compose screen that runs after the location permission was refused and returns a Result to its
 * caller. The caller gets a launcher from rememberLauncher, and its Launcher contract starts this
 * activity and maps the result code back. While the screen is open, it holds two Compose state
 * values: whether the permission is granted, and whether a rationale should be shown. It refreshes
 * both after either launched screen returns and on the content's resume callbacks. finishWith
 * turns the chosen Result into the code that parseResult reads.
 */
package jp.lorvizo.townwifi.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.domain.manager.LocationPermissionProvider
import jp.lorvizo.townwifi.extensions.shouldShowRationale
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.theme.FigmaTheme
import jp.lorvizo.townwifi.ui.content.onboarding.location.denied.OnboardingLocationDeniedContent

/**
 * Shown by onboarding after the location permission was refused: asks again (rationale) or sends
 * the user to the app's settings, and answers GRANTED or SKIPPED.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class OnboardingLocationDeniedActivity : Hilt_OnboardingLocationDeniedActivity() {

    enum class Result {
        GRANTED,
        SKIPPED,
    }

    companion object {
        /**
         * Must be called from composition. The returned launcher is remembered across
         * recompositions and starts this activity with launch(Unit).
         */
        @Composable
        fun rememberLauncher(onResult: (Result) -> Unit) =
            rememberLauncherForActivityResult(contract = Launcher(), onResult = onResult)
    }

    class Launcher : ActivityResultContract<Unit, Result>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, OnboardingLocationDeniedActivity::class.java)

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
                // remember keeps these values across recompositions; only check updates them.
                var isGranted by remember { mutableStateOf(LocationPermission.check(this).isGranted) }
                var rationale by remember {
                    mutableStateOf(shouldShowRationale(Manifest.permission.ACCESS_FINE_LOCATION))
                }
                // Re-reads both values from the system, so the content shows the current state
                // after a permission dialog, the settings screen or a resume.
                val check = {
                    isGranted = LocationPermission.check(this).isGranted
                    rationale = shouldShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                // The map of request results is ignored, and check reads the state afresh instead.
                val permissionLauncher = rememberLauncherForActivityResult(
                    ActivityResultContracts.RequestMultiplePermissions()
                ) { check() }
                val settingsLauncher = rememberLauncherForActivityResult(
                    ApplicationDetailsSettingsLauncher()
                ) { check() }

                OnboardingLocationDeniedContent(
                    rationale = rationale,
                    granted = isGranted,
                    onResumeRationale = check,
                    onResumeSettings = check,
                    onRequest = { permissionLauncher.launch(LocationPermissionProvider.permissions) },
                    onOpenSettings = { settingsLauncher.launch(Unit) },
                    onSkip = { finishWith(Result.SKIPPED) },
                    onGrant = { finishWith(Result.GRANTED) },
                )
            }
        }
    }

    /**
     * Only GRANTED maps to RESULT_OK, and Launcher.parseResult turns any other code into SKIPPED.
     */
    private fun finishWith(result: Result) {
        setResult(if (result == Result.GRANTED) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
