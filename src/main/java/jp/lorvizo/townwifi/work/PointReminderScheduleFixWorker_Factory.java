/*
 * Builds PointReminderScheduleFixWorker objects from the two arguments WorkManager supplies plus a
 * NotificationSettingsRepository. The repository comes from a Dagger provider that is asked only
 * inside get, so it is fetched each time a worker is built. newInstance then calls the worker's
 * constructor with context, parameters and repository, in that order.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;

public final class PointReminderScheduleFixWorker_Factory {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  public PointReminderScheduleFixWorker_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Asks the provider again on every call, so the worker receives whatever repository instance the
   * provider's scope returns at that moment.
   */
  public PointReminderScheduleFixWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams, repositoryProvider.get());
  }

  public static PointReminderScheduleFixWorker_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    return new PointReminderScheduleFixWorker_Factory(repositoryProvider);
  }

  public static PointReminderScheduleFixWorker newInstance(Context context, WorkerParameters workerParams,
      NotificationSettingsRepository repository) {
    return new PointReminderScheduleFixWorker(context, workerParams, repository);
  }
}
