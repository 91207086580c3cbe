/*
 * Exposes KeyModule.provide() as Dagger's Factory<Boolean>; get() forwards to it and boxes true,
 * and since nothing is stored, create() reuses one instance.
 */
package jp.lorvizo.townwifi.screen.onboarding.login;

import dagger.internal.Factory;

public final class OnboardingLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardingLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnboardingLoginViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds this instance once, when the holder class is first initialized.
   */
  private static final class InstanceHolder {
    private static final OnboardingLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
