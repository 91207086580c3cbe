/*
 * Exposes KeyModule's constant true for TransferErrorViewModel as a Dagger Factory of Boolean.
 * Both get and the static provide delegate to KeyModule.provide. create returns one shared
 * instance from a nested holder class, which is initialized on its first use.
 */
package jp.lorvizo.townwifi.screen.transfer;

import dagger.internal.Factory;

public final class TransferErrorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransferErrorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransferErrorViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TransferErrorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransferErrorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
