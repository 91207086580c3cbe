/*
 * Supplies the true marker from KeyModule for NotificationSettingsViewModel through one shared,
 * stateless Dagger factory. get() boxes the forwarded boolean.
 */
package jp.lorvizo.townwifi.screen.settings.notification;

import dagger.internal.Factory;

public final class NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single INSTANCE is created when create() first loads this holder, and JVM class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
