/*
 * Dagger factory that supplies the true flag KeyModule registers for PointSpendHistoryViewModel.
 */
package jp.lorvizo.townwifi.screen.point.spend.history;

import dagger.internal.Factory;

public final class PointSpendHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same instance on every call. The factory has no state, so one copy serves all
   * callers.
   */
  public static PointSpendHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointSpendHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PointSpendHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointSpendHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
