/*
 * Shows one onboarding page at a time, cross-fading whenever the caller changes currentPage, and
 * reports completion through onFinishPage with the page that finished. Each page's screen gets a
 * step number and a finish action fixed when that page first appears. Pages that need a newer
 * Android version than the device has finish themselves at once and show nothing.
 */
package jp.lorvizo.townwifi.screen.onboarding

import android.os.Build
import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import jp.lorvizo.townwifi.screen.onboarding.location.OnboardingLocationScreen
import jp.lorvizo.townwifi.screen.onboarding.login.OnboardingLoginScreen
import jp.lorvizo.townwifi.screen.onboarding.notification.OnboardingNotificationScreen
import jp.lorvizo.townwifi.screen.onboarding.suggestion.OnboardingSuggestionNotificationScreen
import jp.lorvizo.townwifi.screen.onboarding.suggestion.OnboardingSuggestionScreen
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage

@Composable
fun OnboardingScreen(
    currentPage: OnboardingPage,
    currentStep: Int,
    onFinishPage: (OnboardingPage) -> Unit,
) {
    Crossfade(currentPage, label = "OnboardingScreen") { page ->
        val step = remember(page) { currentStep }
        // Binds Crossfade's page rather than currentPage, so a page that is still fading out
        // reports itself, not the new page.
        val onFinishPageAction = remember(page, onFinishPage) { { onFinishPage(page) } }
        when (page) {
            OnboardingPage.LOCATION -> {
                OnboardingLocationScreen(
                    step = step,
                    onFinish = onFinishPageAction,
                )
            }
            OnboardingPage.SUGGESTION -> {
                // API 30 and up gets the suggestion screen, API 29 gets the notification variant,
                // and older versions skip the page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    OnboardingSuggestionScreen(
                        step = step,
                        onFinish = onFinishPageAction,
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    OnboardingSuggestionNotificationScreen(
                        step = step,
                        onFinish = onFinishPageAction,
                    )
                } else {
                    // Page does not apply on this OS version; move on right away.
                    LaunchedEffect(Unit) {
                        // Runs once when this content enters composition; nothing is drawn, so the
                        // caller must advance currentPage to leave this page.
                        onFinishPageAction()
                    }
                }
            }
            OnboardingPage.NOTIFICATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    OnboardingNotificationScreen(
                        step = step,
                        onFinish = onFinishPageAction,
                    )
                } else {
                    // Page does not apply on this OS version; move on right away.
                    LaunchedEffect(Unit) {
                        onFinishPageAction()
                    }
                }
            }
            OnboardingPage.LOGIN -> {
                OnboardingLoginScreen(
                    step = step,
                    onFinish = onFinishPageAction,
                )
            }
        }
    }
}
