/*
 * Shows the follow-up screen after notifications were refused. It chooses between a rationale
 * variant and a settings variant from shouldShowRationale. It offers either a new system request
 * or a jump to the app's details settings. When either launcher returns, checkPermission re-reads
 * both the granted state and the rationale state from the activity, so the content can switch
 * variants or report the grant. onGrant and onSkip are passed straight to the content.
 */
package jp.lorvizo.townwifi.screen.onboarding.notification.denied

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import jp.lorvizo.townwifi.activity.ApplicationDetailsSettingsLauncher
import jp.lorvizo.townwifi.extensions.isPermissionGranted
import jp.lorvizo.townwifi.extensions.shouldShowRationale
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.content.onboarding.notification.denied.OnboardingNotificationDeniedContent
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun OnboardingNotificationDeniedScreen(
    onGrant: () -> Unit,
    onSkip: () -> Unit,
) {
    var isGranted: Boolean by remember { mutableStateOf(false) }

    val context: Context = LocalContext.current
    // The !! requires the context to resolve to an Activity, which the rationale query and both
    // permission checks need.
    val activity = context.rememberActivity()!!
    // Read once at first composition; after that, only the two launcher callbacks update it.
    var shouldShowRationale by remember {
        mutableStateOf(activity.shouldShowRationale(Manifest.permission.POST_NOTIFICATIONS))
    }

    // The boolean result is ignored; re-reading from the activity keeps the rationale flag in step
    // with the latest answer too.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
            activity.checkPermission(
                permission = Manifest.permission.POST_NOTIFICATIONS,
                onIsGranted = { isGranted = it },
                onShouldShowRationale = { shouldShowRationale = it },
            )
        },
    )

    // The settings screen returns no permission answer, so this re-check is the only way to see
    // whether notifications were enabled there.
    val launcher = rememberLauncherForActivityResult(
        contract = ApplicationDetailsSettingsLauncher(),
        onResult = {
            activity.checkPermission(
                permission = Manifest.permission.POST_NOTIFICATIONS,
                onIsGranted = { isGranted = it },
                onShouldShowRationale = { shouldShowRationale = it },
            )
        },
    )

    OnboardingNotificationDeniedContent(
        rationale = shouldShowRationale,
        granted = isGranted,
        onResumeRationale = { FirebaseEventHelper.trackScreenShow(ScreenName.ONBOARDING_NOTIFICATION_RATIONALE) },
        onResumeSettings = { FirebaseEventHelper.trackScreenShow(ScreenName.ONBOARDING_NOTIFICATION_SETTINGS) },
        onRequest = { permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) },
        onOpenSettings = { launcher.launch(Unit) },
        onSkip = onSkip,
        onGrant = onGrant,
    )
}

/**
 * Reports through callbacks so both launchers can update the same two states with one call,
 * granted first, then rationale.
 */
private fun Activity.checkPermission(
    permission: String,
    onIsGranted: (Boolean) -> Unit,
    onShouldShowRationale: (Boolean) -> Unit,
) {
    onIsGranted(isPermissionGranted(permission))
    onShouldShowRationale(shouldShowRationale(permission))
}
