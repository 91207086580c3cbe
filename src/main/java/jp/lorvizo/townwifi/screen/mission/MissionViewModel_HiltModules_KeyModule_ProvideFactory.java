/*
 * Serves the constant true for the MissionViewModel key entry through a Factory<Boolean>. create
 * returns a single shared instance held in a nested class that is initialized on first use.
 */
package jp.lorvizo.townwifi.screen.mission;

import dagger.internal.Factory;

public final class MissionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MissionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MissionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MissionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MissionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
