/*
 * Exposes KeyModule's constant true for TransferConfirmationViewModel as a Dagger Factory of
 * Boolean. Both get and the static provide delegate to KeyModule.provide. create returns one
 * shared instance from a nested holder class, which is initialized on its first use.
 */
package jp.lorvizo.townwifi.screen.transfer;

import dagger.internal.Factory;

public final class TransferConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TransferConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TransferConfirmationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final TransferConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TransferConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
