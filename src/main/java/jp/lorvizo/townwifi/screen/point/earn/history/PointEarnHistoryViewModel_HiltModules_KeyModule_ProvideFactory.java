/*
 * Supplies the Boolean bound by KeyModule for PointEarnHistoryViewModel. Both entry points end in
 * the module's provide(), which returns true.
 */
package jp.lorvizo.townwifi.screen.point.earn.history;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PointEarnHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Always returns the one instance held in InstanceHolder. Since the factory has no state, a
  // single copy serves all callers.
  public static PointEarnHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointEarnHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PointEarnHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointEarnHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
