/*
 * Wraps StampCheckInViewModel_HiltModules.KeyModule.provide() as a Dagger factory of Boolean.
 * create() returns one shared instance from a holder class that the JVM initializes on first
 * access, and get() autoboxes the constant true.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import dagger.internal.Factory;

public final class StampCheckInViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StampCheckInViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StampCheckInViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final StampCheckInViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StampCheckInViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
