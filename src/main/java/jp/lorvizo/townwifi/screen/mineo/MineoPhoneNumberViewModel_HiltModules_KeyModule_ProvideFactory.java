/*
 * Exposes KeyModule's constant true for MineoPhoneNumberViewModel as a Factory<Boolean>, and both
 * get and the static provide return that value.
 */
package jp.lorvizo.townwifi.screen.mineo;

import dagger.internal.Factory;

public final class MineoPhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineoPhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one instance held by InstanceHolder, which is built when that class is first
    // initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineoPhoneNumberViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MineoPhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineoPhoneNumberViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
