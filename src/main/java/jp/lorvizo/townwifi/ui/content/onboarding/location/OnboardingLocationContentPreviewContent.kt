package jp.lorvizo.townwifi.ui.content.onboarding.location

import androidx.compose.runtime.Composable

// Onboarding location content with fixed arguments and no-op callbacks
internal val OnboardingLocationContentPreviewContent: @Composable () -> Unit = {
    OnboardingLocationContent(1, false, false, {}, {}, {}, {}, {})
}
