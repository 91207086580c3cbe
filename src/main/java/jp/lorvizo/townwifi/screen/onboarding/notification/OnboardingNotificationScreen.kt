/*
 * Runs the notification-permission step of onboarding. onRequest starts the system
 * POST_NOTIFICATIONS request. A grant logs the allow event and sets isGranted. A refusal logs the
 * disallow event and opens the denied activity, whose GRANTED or SKIPPED result sets the matching
 * flag. Both flags go to the content, which also receives onFinish.
 */
package jp.lorvizo.townwifi.screen.onboarding.notification

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import jp.lorvizo.townwifi.activity.OnboardingNotificationDeniedActivity
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.onboarding.notification.OnboardingNotificationContent
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun OnboardingNotificationScreen(
    step: Int,
    onFinish: () -> Unit,
) {
    // Set true either by the system grant or by the denied activity's GRANTED result, and never
    // reset here.
    var isGranted: Boolean by remember { mutableStateOf(false) }
    // Only the denied activity's SKIPPED result sets this.
    var isSkipped: Boolean by remember { mutableStateOf(false) }

    // 通知が許可されなかった場合に表示する画面のランチャー
    val launcher = OnboardingNotificationDeniedActivity.rememberLauncher(
        onResult = { result ->
            when (result) {
                // The allow event is logged here as well, because a grant made through the denied
                // screen never reaches the system permission callback below.
                OnboardingNotificationDeniedActivity.Result.GRANTED -> {
                    FirebaseEventHelper.track(FirebaseEvent.UserNotificationAllow)
                    isGranted = true
                }
                OnboardingNotificationDeniedActivity.Result.SKIPPED -> {
                    isSkipped = true
                }
                else -> { /* NOP */ }
            }
        },
    )

    // Declared after launcher because its refusal branch calls launcher.launch.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { granted ->
            if (granted) {
                FirebaseEventHelper.track(FirebaseEvent.UserNotificationAllow)
                isGranted = true
            } else {
                FirebaseEventHelper.track(FirebaseEvent.UserNotificationDisallow)
                // A refusal does not end the step: the user is sent to the denied screen, and its
                // outcome comes back through the callback above.
                launcher.launch(Unit)
            }
        },
    )

    // onRequest logs the dialog event before the system permission request is launched.
    OnboardingNotificationContent(
        step = step,
        granted = isGranted,
        skipped = isSkipped,
        onResume = {
            FirebaseEventHelper.track(FirebaseEvent.UserNotification)
        },
        onRequest = {
            FirebaseEventHelper.track(FirebaseEvent.UserNotificationDialog)
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        },
        onFinish = onFinish,
    )
}
