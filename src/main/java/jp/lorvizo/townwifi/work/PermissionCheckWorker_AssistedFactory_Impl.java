/*
 * Connects PermissionCheckWorker_Factory to the assisted-factory interface. create sends the
 * context and WorkerParameters from WorkManager to the delegate's get, producing a new worker on
 * each call. The static methods wrap one adapter in an InstanceFactory, so every lookup in the
 * graph returns that same adapter.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class PermissionCheckWorker_AssistedFactory_Impl implements PermissionCheckWorker_AssistedFactory {
  private final PermissionCheckWorker_Factory delegateFactory;

  PermissionCheckWorker_AssistedFactory_Impl(
      PermissionCheckWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public PermissionCheckWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<PermissionCheckWorker_AssistedFactory> create(
      PermissionCheckWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PermissionCheckWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, typed as Dagger's internal Provider for code that expects that type.
   */
  public static dagger.internal.Provider<PermissionCheckWorker_AssistedFactory> createFactoryProvider(
      PermissionCheckWorker_Factory delegateFactory) {
    return InstanceFactory.create(new PermissionCheckWorker_AssistedFactory_Impl(delegateFactory));
  }
}
