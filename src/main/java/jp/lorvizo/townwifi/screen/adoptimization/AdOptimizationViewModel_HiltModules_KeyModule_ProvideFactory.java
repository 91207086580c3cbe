/*
 * Exposes KeyModule.provide() as a Dagger Factory of Boolean; get() simply forwards to it, so the
 * value is always true.
 */
package jp.lorvizo.townwifi.screen.adoptimization;

import dagger.internal.Factory;

public final class AdOptimizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdOptimizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdOptimizationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first access from create(), so the JVM builds the
   * single shared factory only once, and only when it is needed.
   */
  private static final class InstanceHolder {
    private static final AdOptimizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdOptimizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
