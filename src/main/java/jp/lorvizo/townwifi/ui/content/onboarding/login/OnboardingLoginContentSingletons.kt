package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.compose.runtime.Composable

/**
 * Holds one composable value, built once with the object, so every reference shares that same
 * lambda instance.
 */
object OnboardingLoginContentSingletons {
    // Sample content with a default UI state and no-op callbacks.
    internal val previewContent: @Composable (() -> Unit) = {
        OnboardingLoginContent(
          	3,
          	OnboardingLoginUiState(),
          	{},
          	{},
          	{},
          	{},
          	{},
          	{},
          	{},
          	{},
          	{},
          	{},
        )
    }
}
