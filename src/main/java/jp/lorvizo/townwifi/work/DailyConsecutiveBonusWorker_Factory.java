/*
 * Builds DailyConsecutiveBonusWorker objects by joining the two arguments from WorkManager with a
 * PromotionNotifier and a NotificationSettingsRepository taken from Dagger providers. get asks
 * each provider for its object when a worker is built, then passes all four values to newInstance,
 * which calls the worker's constructor.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;
import jp.lorvizo.townwifi.service.captive.PromotionNotifier;

public final class DailyConsecutiveBonusWorker_Factory {
  /**
   * These fields hold providers rather than instances, so the services are fetched only when get
   * builds a worker, not when this factory is created.
   */
  private final Provider<PromotionNotifier> promotionNotifierProvider;

  private final Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;

  public DailyConsecutiveBonusWorker_Factory(Provider<PromotionNotifier> promotionNotifierProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider) {
    this.promotionNotifierProvider = promotionNotifierProvider;
    this.notificationSettingsRepositoryProvider = notificationSettingsRepositoryProvider;
  }

  /**
   * Each call asks both providers again, so a worker gets whatever instance the providers' scope
   * returns at that moment.
   */
  public DailyConsecutiveBonusWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, promotionNotifierProvider.get(), notificationSettingsRepositoryProvider.get());
  }

  public static DailyConsecutiveBonusWorker_Factory create(
      Provider<PromotionNotifier> promotionNotifierProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider) {
    return new DailyConsecutiveBonusWorker_Factory(promotionNotifierProvider, notificationSettingsRepositoryProvider);
  }

  /**
   * The argument order must match the worker's constructor: context, params, notifier, then
   * repository.
   */
  public static DailyConsecutiveBonusWorker newInstance(Context appContext, WorkerParameters params,
      PromotionNotifier promotionNotifier,
      NotificationSettingsRepository notificationSettingsRepository) {
    return new DailyConsecutiveBonusWorker(appContext, params, promotionNotifier, notificationSettingsRepository);
  }
}
