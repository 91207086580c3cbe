/*
 * Adapts KeyModule.provide to Dagger's Factory interface for Boolean. get boxes the forwarded
 * result, and create always returns the same stateless instance.
 */
package jp.lorvizo.townwifi.screen.main.stamp.tutorial;

import dagger.internal.Factory;

public final class StampTutorialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StampTutorialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StampTutorialViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers creating the instance until create first runs, and the JVM guards
     * that creation.
     */
    private static final StampTutorialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StampTutorialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
