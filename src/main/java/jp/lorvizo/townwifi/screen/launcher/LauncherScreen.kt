/*
 * Runs the app's launch flow: a launcher view shows until the view model supplies an onboarding
 * page, and then onboarding pages render. Two effects tied to the view model start onboarding with
 * the host Activity and pass finish events on to onFinish. Separate dialogs for onboarding and
 * main-start errors each retry their own start call, and dismissing either one closes the
 * Activity.
 */
package jp.lorvizo.townwifi.screen.launcher

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.screen.onboarding.OnboardingScreen
import jp.lorvizo.townwifi.ui.content.launcher.LauncherContent
import jp.lorvizo.townwifi.ui.theme.Surface
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog
import jp.lorvizo.townwifi.ui.widgets.extensions.rememberActivity

@Composable
fun LauncherScreen(
    onFinish: () -> Unit,
    viewModel: LauncherViewModel = hiltViewModel()
) {
    // The !! throws if the context does not resolve to an Activity, so this screen needs an
    // Activity-backed context.
    val activity: Activity = LocalContext.current.rememberActivity()!!

    // Keyed on viewModel, so onboarding starts once per view-model instance, not on every
    // recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onOnboardingStart(activity)
    }

    LaunchedEffect(viewModel) {
        // Each emission from onFinishFlow calls onFinish, and collection stops when this effect
        // leaves composition.
        viewModel.onFinishFlow.collect { onFinish() }
    }

    val currentPage = viewModel.currentPage

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = UiTheme.colors.background
    ) {
        // A null page shows the launcher content, padded clear of the system bars.
        if (currentPage == null) {
            LauncherContent(
                modifier = Modifier.systemBarsPadding()
            )
        } else {
            OnboardingScreen(
                currentPage = currentPage,
                currentStep = viewModel.currentStep,
                onFinishPage = viewModel::onOnboardingPageFinish
            )
        }
    }

    // Retrying repeats the onboarding start with the same Activity.
    viewModel.onboardingErrorReason?.let { errorReason ->
        ApiErrorDialog(
            errorReason = errorReason,
            onRetry = { viewModel.onOnboardingStart(activity) },
            onDismiss = activity::finish
        )
    }

    viewModel.mainErrorReason?.let { errorReason ->
        ApiErrorDialog(
            errorReason = errorReason,
            onRetry = viewModel::onMainStart,
            onDismiss = activity::finish
        )
    }
}
