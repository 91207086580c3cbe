/*
 * Shows the onboarding screen for a denied location permission, picking between a rationale
 * variant and a settings variant based on the flags the caller passes. Each variant hands its own
 * resume callback to OnResume and shares one bottom bar, whose second button either requests the
 * permission again or opens settings. Once granted is true, nothing is drawn and onGrant is
 * reported instead.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.location.denied

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.OnResume

@Composable
fun OnboardingLocationDeniedContent(
    rationale: Boolean,
    granted: Boolean,
    onResumeRationale: () -> Unit,
    onResumeSettings: () -> Unit,
    onRequest: () -> Unit,
    onOpenSettings: () -> Unit,
    onSkip: () -> Unit,
    onGrant: () -> Unit,
) {
    if (granted) {
        // Keyed on Unit, so onGrant runs once while this branch stays composed, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            onGrant()
        }
        // Returning early leaves the screen empty, so neither variant flashes while the caller
        // navigates away.
        return
    }

    // With rationale true the next button calls onRequest; otherwise it calls onOpenSettings, and
    // the matching resume callback is wired in each case.
    if (rationale) {
        OnboardingLocationRationaleContent(
            onResumeRationale,
            onSkip,
            onRequest
        )
    } else {
        OnboardingLocationSettingsContent(
            onResumeSettings,
            onSkip,
            onOpenSettings
        )
    }
}

@Composable
private fun OnboardingLocationRationaleContentPreview() = UiTheme {
    OnboardingLocationRationaleContent(
        onResume = {},
        onSkip = {},
        onNext = {}
    )
}

@Composable
private fun OnboardingLocationRationaleContent(
    onResume: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    // The resume callback is handed to OnResume, which gives the caller a hook to recheck the
    // flags that pick this screen's branch.
    OnResume(onResume = onResume)

    OnboardingLayout(
        heading = stringResource(id = R.string.onboarding_location_denied_rationale_heading),
        bottom = {
            OnboardingLocationDeniedBottom(
                next = stringResource(id = R.string.next),
                onSkip,
                onNext,
            )
        },
        contentPadding = OnboardingLayout.contentPadding(bottom = 24.dp),
    ) {
    }
}

@Composable
private fun OnboardingLocationSettingsContentPreview() = UiTheme {
    OnboardingLocationSettingsContent(
        onResume = {},
        onSkip = {},
        onNext = {}
    )
}

@Composable
private fun OnboardingLocationSettingsContent(
    onResume: () -> Unit,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    OnResume(onResume = onResume)

    OnboardingLayout(
        heading = stringResource(id = R.string.onboarding_location_denied_settings_heading),
        bottom = {
            OnboardingLocationDeniedBottom(
                next = stringResource(id = R.string.onboarding_location_denied_settings_open),
                onSkip,
                onNext,
            )
        },
    ) {
    }
}

@Composable
private fun OnboardingLocationDeniedBottom(
    next: String,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    // The skip text button sits above the primary button, which shows the label passed in as next.
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top) {
        TextButton(
            text = stringResource(id = R.string.skip),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = OnboardingLayout.paddingHorizontal),
            onClick = onSkip
        )
        PrimaryButton(
            text = next,
            modifier = Modifier
                .fillMaxWidth()
                .padding(OnboardingLayout.bottomButtonPadding),
            onClick = onNext
        )
    }
}
