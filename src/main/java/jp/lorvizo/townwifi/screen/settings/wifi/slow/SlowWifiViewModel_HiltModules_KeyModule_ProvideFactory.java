/*
 * Exposes KeyModule's constant true for SlowWifiViewModel as a Dagger Factory of Boolean. Both get
 * and the static provide delegate to KeyModule.provide, and create returns one shared instance
 * from a nested holder class initialized on first use.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.slow;

import dagger.internal.Factory;

public final class SlowWifiViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SlowWifiViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SlowWifiViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SlowWifiViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SlowWifiViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
