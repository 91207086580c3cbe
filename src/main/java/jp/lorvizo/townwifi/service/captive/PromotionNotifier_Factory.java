/*
 * Builds PromotionNotifier objects for Dagger from a Context, the notification settings repository
 * and the stamp repository. Each get() call asks all three providers again and returns a new
 * notifier through newInstance. create only wraps the providers into a factory, and newInstance
 * builds a notifier straight from existing values.
 */
package jp.lorvizo.townwifi.service.captive;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;
import jp.lorvizo.townwifi.data.repository.StampRepository;

public final class PromotionNotifier_Factory implements Factory<PromotionNotifier> {
  /**
   * Takes a plain Context, whereas CaptiveStatusNotifier_Factory needs an android.app.Service.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NotificationSettingsRepository> settingsRepositoryProvider;

  private final Provider<StampRepository> stampRepositoryProvider;

  public PromotionNotifier_Factory(Provider<Context> contextProvider,
      Provider<NotificationSettingsRepository> settingsRepositoryProvider,
      Provider<StampRepository> stampRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.stampRepositoryProvider = stampRepositoryProvider;
  }

  /**
   * Does no caching: two calls give two notifiers, so any sharing depends on how the binding is
   * scoped.
   */
  @Override
  public PromotionNotifier get() {
    return newInstance(contextProvider.get(), settingsRepositoryProvider.get(), stampRepositoryProvider.get());
  }

  public static PromotionNotifier_Factory create(Provider<Context> contextProvider,
      Provider<NotificationSettingsRepository> settingsRepositoryProvider,
      Provider<StampRepository> stampRepositoryProvider) {
    return new PromotionNotifier_Factory(contextProvider, settingsRepositoryProvider, stampRepositoryProvider);
  }

  public static PromotionNotifier newInstance(Context context,
      NotificationSettingsRepository settingsRepository, StampRepository stampRepository) {
    return new PromotionNotifier(context, settingsRepository, stampRepository);
  }
}
