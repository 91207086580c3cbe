/*
 * Runs the onboarding step that asks for location permission. It shows the granted and skipped
 * flags from the view model and asks the system for the location permissions. If the user still
 * has not granted them, it opens the denied activity, and that activity's result can still mark
 * the step granted or skipped. Each user action also records an analytics event.
 */
package jp.lorvizo.townwifi.screen.onboarding.location

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.activity.OnboardingLocationDeniedActivity
import jp.lorvizo.townwifi.domain.manager.LocationPermissionProvider
import jp.lorvizo.townwifi.domain.manager.LocationPermissionTracker
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.onboarding.location.OnboardingLocationContent
import jp.lorvizo.townwifi.ui.widgets.extensions.getActivity
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun OnboardingLocationScreen(
    step: Int,
    onFinish: () -> Unit,
    model: OnboardingLocationViewModel = hiltViewModel(),
) {
    // Both flags start false, and the view model only ever sets them to true.
    val isGranted by model.isGrantedFlow.collectAsState()
    val isSkipped by model.isSkippedFlow.collectAsState()

    val context = LocalContext.current
    // The `!!` throws if the composition's context resolves to no activity, so this screen must be
    // hosted in an activity.
    val activity = context.getActivity()!!
    val tracker = LocationPermissionTracker.RuntimePermissionTracker(activity)

    // A GRANTED result logs the same allow event as a direct grant. A SKIPPED result only sets the
    // skipped flag and logs nothing.
    val launcher = OnboardingLocationDeniedActivity.rememberLauncher {
        when (it) {
            OnboardingLocationDeniedActivity.Result.GRANTED -> {
                FirebaseEventHelper.track(FirebaseEvent.UserLocationAllow)
                model.onGranted()
            }
            OnboardingLocationDeniedActivity.Result.SKIPPED -> model.onSkipped()
        }
    }

    // When the permission is still not granted, the denied screen is shown instead
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // The callback's permission map is ignored, and the outcome is read from the tracker's
        // current state instead.
        if (tracker.trackIfChanged().current.isGranted) {
            FirebaseEventHelper.track(FirebaseEvent.UserLocationAllow)
            model.onGranted()
        } else {
            FirebaseEventHelper.track(FirebaseEvent.UserLocationDisallow)
            launcher.launch(Unit)
        }
    }

    val uriHandler = LocalUriHandler.current

    OnboardingLocationContent(
        step = step,
        granted = isGranted,
        skipped = isSkipped,
        onResume = { FirebaseEventHelper.track(FirebaseEvent.UserLocation) },
        onRequest = {
            FirebaseEventHelper.track(FirebaseEvent.UserLocationDialog)
            requestPermissionLauncher.launch(LocationPermissionProvider.permissions)
        },
        onPrivacyPolicyClick = {
            FirebaseEventHelper.track(FirebaseEvent.V1GuidePolicyClick)
            uriHandler.openUri("https://app-company.example/company/policy/app.html")
        },
        onExternalTransmissionPolicyClick = {
            FirebaseEventHelper.track(FirebaseEvent.V1GuideTransmissionPolicyClick)
            uriHandler.openUri("https://app-docs.example/transmission-policy")
        },
        onFinish = onFinish,
    )
}
