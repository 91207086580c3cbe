/*
 * Builds CaptiveStatusNotifier objects for Dagger from three providers: the Android Service, the
 * notification settings repository and the remote config manager. get() pulls one value from each
 * provider on every call and passes them to newInstance, so each call yields a new notifier.
 * create only wraps the providers into a factory, and newInstance lets a caller build a notifier
 * directly from values it already has.
 */
package jp.lorvizo.townwifi.service.captive;

import android.app.Service;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager;

public final class CaptiveStatusNotifier_Factory implements Factory<CaptiveStatusNotifier> {
  /**
   * Typed as android.app.Service rather than a plain Context, unlike the context provider in
   * PromotionNotifier_Factory.
   */
  private final Provider<Service> serviceProvider;

  private final Provider<NotificationSettingsRepository> settingsRepositoryProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public CaptiveStatusNotifier_Factory(Provider<Service> serviceProvider,
      Provider<NotificationSettingsRepository> settingsRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.serviceProvider = serviceProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Does no caching: two calls return two separate notifiers.
   */
  @Override
  public CaptiveStatusNotifier get() {
    return newInstance(serviceProvider.get(), settingsRepositoryProvider.get(), remoteConfigManagerProvider.get());
  }

  public static CaptiveStatusNotifier_Factory create(Provider<Service> serviceProvider,
      Provider<NotificationSettingsRepository> settingsRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new CaptiveStatusNotifier_Factory(serviceProvider, settingsRepositoryProvider, remoteConfigManagerProvider);
  }

  public static CaptiveStatusNotifier newInstance(Service service,
      NotificationSettingsRepository settingsRepository,
      RemoteConfigManager remoteConfigManager) {
    return new CaptiveStatusNotifier(service, settingsRepository, remoteConfigManager);
  }
}
