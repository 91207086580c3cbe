/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>; get() boxes its constant true, and
 * create() hands out one shared instance since the factory holds no state.
 */
package jp.lorvizo.townwifi.screen.nearwifi;

import dagger.internal.Factory;

public final class NearWifiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NearWifiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NearWifiViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on first use.
   */
  private static final class InstanceHolder {
    private static final NearWifiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NearWifiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
