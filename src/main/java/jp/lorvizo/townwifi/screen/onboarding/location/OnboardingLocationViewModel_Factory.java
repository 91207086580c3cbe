/*
 * Supplies OnboardingLocationViewModel to Dagger; because the view model takes no dependencies,
 * the factory is stateless, create() always returns the single InstanceHolder instance, and each
 * get() builds a fresh view model through newInstance.
 */
package jp.lorvizo.townwifi.screen.onboarding.location;

import dagger.internal.Factory;

public final class OnboardingLocationViewModel_Factory implements Factory<OnboardingLocationViewModel> {
  @Override
  public OnboardingLocationViewModel get() {
    return newInstance();
  }

  public static OnboardingLocationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnboardingLocationViewModel newInstance() {
    return new OnboardingLocationViewModel();
  }

  private static final class InstanceHolder {
    private static final OnboardingLocationViewModel_Factory INSTANCE = new OnboardingLocationViewModel_Factory();
  }
}
