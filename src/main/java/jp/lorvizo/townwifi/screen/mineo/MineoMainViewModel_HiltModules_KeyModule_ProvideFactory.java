/*
 * Supplies KeyModule's constant true as a Factory<Boolean>, shared through one instance held by a
 * nested class.
 */
package jp.lorvizo.townwifi.screen.mineo;

import dagger.internal.Factory;

public final class MineoMainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineoMainViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same instance, created the first time InstanceHolder is initialized.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineoMainViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MineoMainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineoMainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
