/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. get boxes the result of the static
 * provide, which forwards to the module. create hands out one shared instance.
 */
package jp.lorvizo.townwifi.screen.main.restructure;

import dagger.internal.Factory;

public final class RestructureIntroductionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RestructureIntroductionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RestructureIntroductionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this only when InstanceHolder is first touched, and it does so once and
     * thread-safely.
     */
    private static final RestructureIntroductionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RestructureIntroductionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
