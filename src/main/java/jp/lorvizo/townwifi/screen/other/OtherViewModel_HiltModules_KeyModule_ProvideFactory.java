/*
 * Wraps KeyModule.provide() as a Factory<Boolean> whose get() boxes the constant true; because the
 * factory holds no state, one instance is shared.
 */
package jp.lorvizo.townwifi.screen.other;

import dagger.internal.Factory;

public final class OtherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OtherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OtherViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created on the first create() call and never again, because the JVM initialises a class only
   * once.
   */
  private static final class InstanceHolder {
    private static final OtherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OtherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
