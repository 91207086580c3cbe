/*
 * Runs the onboarding step for suggestion notifications: it requests authorization from the
 * suggestion manager when first composed, then checks the authorization state when the user
 * presses next. A denied state opens the denied activity, whose result either leads on to the
 * confirm activity or ends the step; any other state ends it at once. Each path that ends the step
 * marks authorization confirmed before calling onFinish.
 */
package jp.lorvizo.townwifi.screen.onboarding.suggestion

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import jp.lorvizo.townwifi.activity.SuggestionDeniedActivity
import jp.lorvizo.townwifi.activity.SuggestionNotificationConfirmActivity
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.onboarding.suggestion.OnboardingSuggestionNotificationContent
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun OnboardingSuggestionNotificationScreen(
    step: Int,
    onFinish: () -> Unit
) {

    // Unlike isChecked, this flag is not saved, so it starts false again after recreation; only
    // the denied activity's callback clears it.
    val isSubmitting = remember { mutableStateOf(false) }
    val isChecked = rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    val suggestionManager = remember {
        context.suggestionManager
    }

    // The Unit key makes the request run once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        suggestionManager.requestAuthorization()
    }

    val confirmAndFinish = {
        suggestionManager.makeAuthorizationConfirmed()
        onFinish()
    }
    val confirmLauncher = rememberLauncherForActivityResult(
        SuggestionNotificationConfirmActivity.Start()
    ) {
        // The result value is ignored, so any outcome of the confirm activity ends the step.
        confirmAndFinish()
    }
    val deniedLauncher = rememberLauncherForActivityResult(
        SuggestionDeniedActivity.Start()
    ) {
        isSubmitting.value = false
        when (it) {
            SuggestionDeniedActivity.Result.REQUESTED -> {
                confirmLauncher.launch(false)
            }
            SuggestionDeniedActivity.Result.SKIPPED,
            null -> {
                confirmAndFinish()
            }
        }
    }

    val uriHandler = LocalUriHandler.current
    OnboardingSuggestionNotificationContent(
        step = step,
        checked = isChecked.value,
        onCheckedChange = { isChecked.value = it },
        submitting = isSubmitting.value,
        onNext = {
            isSubmitting.value = true
            if (suggestionManager.checkAuthorization() == SuggestionManager.Authorization.DENIED) {
                // Only DENIED takes this detour; the denied activity's result then decides which
                // path follows.
                deniedLauncher.launch(true)
            } else {
                confirmAndFinish()
            }
        },
        onHelp = {
            uriHandler.openUri("https://app.example/media/988/")
        },
        onResume = {
            FirebaseEventHelper.track(FirebaseEvent.UserSuggestionNotification)
        }
    )
}
