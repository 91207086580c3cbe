/*
 * Adapts a CheckServiceVitalWorker_Factory to the assisted-factory interface. create hands the
 * context and WorkerParameters from WorkManager straight to the delegate's get, so each call
 * yields a new worker. The two static methods each wrap one new adapter in an InstanceFactory, so
 * the dependency graph gets a provider that keeps returning that single adapter.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CheckServiceVitalWorker_AssistedFactory_Impl implements CheckServiceVitalWorker_AssistedFactory {
  private final CheckServiceVitalWorker_Factory delegateFactory;

  CheckServiceVitalWorker_AssistedFactory_Impl(
      CheckServiceVitalWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public CheckServiceVitalWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<CheckServiceVitalWorker_AssistedFactory> create(
      CheckServiceVitalWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CheckServiceVitalWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create, but returns it as Dagger's internal Provider type for
   * callers that need that type.
   */
  public static dagger.internal.Provider<CheckServiceVitalWorker_AssistedFactory> createFactoryProvider(
      CheckServiceVitalWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CheckServiceVitalWorker_AssistedFactory_Impl(delegateFactory));
  }
}
