/*
 * Wraps KeyModule.provide() as a Factory<Boolean> whose get() boxes the constant true; because the
 * factory holds no state, one instance is shared.
 */
package jp.lorvizo.townwifi.screen.point.earn;

import dagger.internal.Factory;

public final class PointEarnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PointEarnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointEarnViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first create() call and only once, so all callers share it.
   */
  private static final class InstanceHolder {
    private static final PointEarnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointEarnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
