/*
 * Declares injectOnboardingNotificationDeniedActivity, which takes an
 * OnboardingNotificationDeniedActivity instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface OnboardingNotificationDeniedActivity_GeneratedInjector {
  void injectOnboardingNotificationDeniedActivity(
      OnboardingNotificationDeniedActivity onboardingNotificationDeniedActivity);
}
