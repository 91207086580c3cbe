/*
 * Pages shown in the onboarding UI, each linked to the OnboardingStep of the same name.
 */
package jp.lorvizo.townwifi.ui.content.onboarding

/**
 * オンボーディング画面のUI部分で使用するコンポーネント表示の種類
 */
enum class OnboardingPage(
    val step: OnboardingStep? = null
) {
    LOCATION(OnboardingStep.LOCATION),
    SUGGESTION(OnboardingStep.SUGGESTION),
    NOTIFICATION(OnboardingStep.NOTIFICATION),
    LOGIN(OnboardingStep.LOGIN)
}
