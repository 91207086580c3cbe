/*
 * Supplies AeonMobileMyPageViewModel's KeyModule value to Dagger. create returns one shared
 * instance, and both get and provide pass through to KeyModule.provide, so every call yields true.
 */
package jp.lorvizo.townwifi.screen.aeonmobile;

import dagger.internal.Factory;

public final class AeonMobileMyPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AeonMobileMyPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AeonMobileMyPageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM builds INSTANCE the first time create reads it, with no explicit locking.
   */
  private static final class InstanceHolder {
    private static final AeonMobileMyPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AeonMobileMyPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
