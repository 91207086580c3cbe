/*
 * Supplies the Boolean that KeyModule contributes for PointEarnInterestViewModel. get() and
 * provide() both return the module's constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.interest;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PointEarnInterestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PointEarnInterestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PointEarnInterestViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is built by class initialization the first time create() reads it, so it is created
  // only once and needs no locking.
  private static final class InstanceHolder {
    private static final PointEarnInterestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PointEarnInterestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
