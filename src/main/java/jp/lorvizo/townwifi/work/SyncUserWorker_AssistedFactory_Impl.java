/*
 * Adapts SyncUserWorker_Factory to the assisted-factory interface, so workers can be built from
 * the Context and WorkerParameters supplied at run time. Each create call forwards both arguments
 * to the delegate.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncUserWorker_AssistedFactory_Impl implements SyncUserWorker_AssistedFactory {
  private final SyncUserWorker_Factory delegateFactory;

  SyncUserWorker_AssistedFactory_Impl(SyncUserWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncUserWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the provider returns that same
   * object.
   */
  public static Provider<SyncUserWorker_AssistedFactory> create(
      SyncUserWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncUserWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider.
   */
  public static dagger.internal.Provider<SyncUserWorker_AssistedFactory> createFactoryProvider(
      SyncUserWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncUserWorker_AssistedFactory_Impl(delegateFactory));
  }
}
