/*
 * Exposes StampFillDialogViewModel_HiltModules.KeyModule.provide() as a Dagger factory of Boolean.
 * create() always returns the same instance, kept in a holder class that the JVM initializes on
 * first access, and get() boxes the constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import dagger.internal.Factory;

public final class StampFillDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StampFillDialogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StampFillDialogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StampFillDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StampFillDialogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
