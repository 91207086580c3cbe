/*
 * Wraps KeyModule.provide as a Factory<Boolean>, so get boxes the constant true and create hands
 * back one shared instance.
 */
package jp.lorvizo.townwifi.screen.message.information;

import dagger.internal.Factory;

public final class InformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InformationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single instance is built when this holder class is first initialized, which happens on the
   * first call to create.
   */
  private static final class InstanceHolder {
    private static final InformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InformationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
