/*
 * Adapts PointReminderScheduleFixWorker_Factory to the assisted-factory interface. create passes
 * the context and WorkerParameters from WorkManager to the delegate's get, which adds the
 * NotificationSettingsRepository and builds a new worker. Both static methods wrap one adapter in
 * an InstanceFactory, so every lookup in the graph returns that same adapter.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PointReminderScheduleFixWorker_AssistedFactory_Impl implements PointReminderScheduleFixWorker_AssistedFactory {
  private final PointReminderScheduleFixWorker_Factory delegateFactory;

  PointReminderScheduleFixWorker_AssistedFactory_Impl(
      PointReminderScheduleFixWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public PointReminderScheduleFixWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<PointReminderScheduleFixWorker_AssistedFactory> create(
      PointReminderScheduleFixWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointReminderScheduleFixWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, typed as Dagger's internal Provider for code that expects that type.
   */
  public static dagger.internal.Provider<PointReminderScheduleFixWorker_AssistedFactory> createFactoryProvider(
      PointReminderScheduleFixWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointReminderScheduleFixWorker_AssistedFactory_Impl(delegateFactory));
  }
}
