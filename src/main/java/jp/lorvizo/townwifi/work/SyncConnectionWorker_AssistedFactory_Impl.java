/*
 * Adapts SyncConnectionWorker_Factory to the assisted-factory interface, so workers can be built
 * from the Context and WorkerParameters supplied when work runs. Each create call forwards both
 * arguments to the delegate, which adds the use case.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncConnectionWorker_AssistedFactory_Impl implements SyncConnectionWorker_AssistedFactory {
  private final SyncConnectionWorker_Factory delegateFactory;

  SyncConnectionWorker_AssistedFactory_Impl(SyncConnectionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncConnectionWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the provider returns that same
   * object.
   */
  public static Provider<SyncConnectionWorker_AssistedFactory> create(
      SyncConnectionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncConnectionWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider.
   */
  public static dagger.internal.Provider<SyncConnectionWorker_AssistedFactory> createFactoryProvider(
      SyncConnectionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncConnectionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
