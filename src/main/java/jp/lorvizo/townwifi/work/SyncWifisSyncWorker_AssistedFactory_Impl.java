/*
 * Adapts SyncWifisSyncWorker_Factory to the assisted-factory interface, so a worker can be built
 * from the Context and WorkerParameters given when work runs. Each create call forwards both
 * arguments to the delegate, which adds the use case.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncWifisSyncWorker_AssistedFactory_Impl implements SyncWifisSyncWorker_AssistedFactory {
  private final SyncWifisSyncWorker_Factory delegateFactory;

  SyncWifisSyncWorker_AssistedFactory_Impl(SyncWifisSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncWifisSyncWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the provider returns that same
   * object.
   */
  public static Provider<SyncWifisSyncWorker_AssistedFactory> create(
      SyncWifisSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWifisSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider.
   */
  public static dagger.internal.Provider<SyncWifisSyncWorker_AssistedFactory> createFactoryProvider(
      SyncWifisSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncWifisSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
