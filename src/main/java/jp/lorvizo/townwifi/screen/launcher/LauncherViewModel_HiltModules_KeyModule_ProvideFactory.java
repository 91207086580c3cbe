/*
 * Wraps LauncherViewModel_HiltModules.KeyModule.provide as a Factory of Boolean that returns true
 * from every get; create always hands back the one shared instance kept in InstanceHolder.
 */
package jp.lorvizo.townwifi.screen.launcher;

import dagger.internal.Factory;

public final class LauncherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LauncherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LauncherViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers building INSTANCE until create first reads it, and JVM class
   * initialization runs that creation only once.
   */
  private static final class InstanceHolder {
    private static final LauncherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LauncherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
