/*
 * Connects PointReminderNotificationWorker_Factory to the assisted-factory interface. create sends
 * the context and WorkerParameters from WorkManager to the delegate's get, and each call produces
 * a new worker. The static methods each wrap a single adapter in an InstanceFactory, so the
 * dependency graph receives a provider that keeps returning that adapter.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PointReminderNotificationWorker_AssistedFactory_Impl implements PointReminderNotificationWorker_AssistedFactory {
  private final PointReminderNotificationWorker_Factory delegateFactory;

  PointReminderNotificationWorker_AssistedFactory_Impl(
      PointReminderNotificationWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public PointReminderNotificationWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<PointReminderNotificationWorker_AssistedFactory> create(
      PointReminderNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointReminderNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, but returns it as Dagger's internal Provider type for graph
   * code that needs that type.
   */
  public static dagger.internal.Provider<PointReminderNotificationWorker_AssistedFactory> createFactoryProvider(
      PointReminderNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointReminderNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
