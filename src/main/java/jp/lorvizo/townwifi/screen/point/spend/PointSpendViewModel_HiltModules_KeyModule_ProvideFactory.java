/*
 * Exposes KeyModule's true flag for PointSpendViewModel through a Dagger factory that is kept as a
 * single shared instance.
 */
package jp.lorvizo.townwifi.screen.point.spend;

import dagger.internal.Factory;

public final class PointSpendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PointSpendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointSpendViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating INSTANCE until the first call to create().
   */
  private static final class InstanceHolder {
    private static final PointSpendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointSpendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
