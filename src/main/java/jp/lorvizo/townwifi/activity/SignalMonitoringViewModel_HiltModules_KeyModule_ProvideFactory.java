/*
 * Wraps KeyModule.provide in a Dagger Factory, returning true boxed as a Boolean; create always
 * hands back the same shared instance.
 */
package jp.lorvizo.townwifi.activity;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignalMonitoringViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SignalMonitoringViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignalMonitoringViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: INSTANCE is built when create first touches this class, with class
  // initialization ensuring a single construction.
  private static final class InstanceHolder {
    private static final SignalMonitoringViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignalMonitoringViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
