/*
 * Dagger factory for the boolean that KeyModule contributes for PointEarnTransactionViewModel.
 * create() hands out one shared instance.
 */
package jp.lorvizo.townwifi.screen.point.earn.transaction;

import dagger.internal.Factory;

public final class PointEarnTransactionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PointEarnTransactionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static path for callers that need the raw boolean without a factory instance. It always yields
   * true.
   */
  public static boolean provide() {
    return PointEarnTransactionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PointEarnTransactionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointEarnTransactionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
