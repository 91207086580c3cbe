/*
 * Exposes the KeyModule's boolean as a Factory by delegating to KeyModule.provide, so the value is
 * defined in one place; create always returns one shared instance.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import dagger.internal.Factory;

public final class StampViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StampViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StampViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, on the first create() call, which the JVM
     * performs once and thread-safely.
     */
    private static final StampViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StampViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
