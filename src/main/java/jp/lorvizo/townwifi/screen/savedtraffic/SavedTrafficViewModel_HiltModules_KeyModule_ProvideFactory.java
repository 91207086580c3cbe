/*
 * Supplies the true marker from KeyModule for SavedTrafficViewModel through one shared, stateless
 * Dagger factory. get() boxes the boolean that provide() returns.
 */
package jp.lorvizo.townwifi.screen.savedtraffic;

import dagger.internal.Factory;

public final class SavedTrafficViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SavedTrafficViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SavedTrafficViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created once, when create() first loads this holder class, under JVM
   * class-initialization rules.
   */
  private static final class InstanceHolder {
    private static final SavedTrafficViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SavedTrafficViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
