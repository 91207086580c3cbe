/*
 * Adapts KeyModule.provide() to Dagger's Factory<Boolean>: get() delegates and autoboxes the
 * constant true, and create() returns the one stateless instance held by InstanceHolder.
 */
package jp.lorvizo.townwifi.screen.onboarding.location;

import dagger.internal.Factory;

public final class OnboardingLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardingLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnboardingLocationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holding the instance in a nested class defers its creation until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final OnboardingLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
