/*
 * Declares injectOnboardingLocationDeniedActivity, taking an OnboardingLocationDeniedActivity
 * instance to inject.
 */
package jp.lorvizo.townwifi.activity;

public interface OnboardingLocationDeniedActivity_GeneratedInjector {
  void injectOnboardingLocationDeniedActivity(
      OnboardingLocationDeniedActivity onboardingLocationDeniedActivity);
}
