/*
 * Adapts PointNotificationSettingsWorker_Factory to the assisted-factory interface. create passes
 * the context and WorkerParameters from WorkManager to the delegate's get, which adds the
 * NotificationSettingsRepository and builds a new worker. Both static methods wrap one adapter in
 * an InstanceFactory, so the graph keeps handing out that single adapter.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PointNotificationSettingsWorker_AssistedFactory_Impl implements PointNotificationSettingsWorker_AssistedFactory {
  private final PointNotificationSettingsWorker_Factory delegateFactory;

  PointNotificationSettingsWorker_AssistedFactory_Impl(
      PointNotificationSettingsWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public PointNotificationSettingsWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<PointNotificationSettingsWorker_AssistedFactory> create(
      PointNotificationSettingsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointNotificationSettingsWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Gives the same adapter as create, returned as Dagger's internal Provider type.
   */
  public static dagger.internal.Provider<PointNotificationSettingsWorker_AssistedFactory> createFactoryProvider(
      PointNotificationSettingsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PointNotificationSettingsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
