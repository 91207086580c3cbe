/*
 * The four onboarding steps; each OnboardingPage entry points to one of them.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

/**
 * オンボーディング画面のステップ
 */
enum class OnboardingStep {
    LOCATION,
    SUGGESTION,
    NOTIFICATION,
    LOGIN
}
