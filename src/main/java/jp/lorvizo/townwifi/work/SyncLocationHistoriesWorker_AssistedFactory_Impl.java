/*
 * Adapts SyncLocationHistoriesWorker_Factory to the assisted-factory interface, so a worker can be
 * built from the Context and WorkerParameters given at run time. Each create call forwards both
 * arguments unchanged to the delegate, which supplies the use case.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncLocationHistoriesWorker_AssistedFactory_Impl implements SyncLocationHistoriesWorker_AssistedFactory {
  private final SyncLocationHistoriesWorker_Factory delegateFactory;

  SyncLocationHistoriesWorker_AssistedFactory_Impl(
      SyncLocationHistoriesWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncLocationHistoriesWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so each get on the returned provider yields that
   * same object.
   */
  public static Provider<SyncLocationHistoriesWorker_AssistedFactory> create(
      SyncLocationHistoriesWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncLocationHistoriesWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<SyncLocationHistoriesWorker_AssistedFactory> createFactoryProvider(
      SyncLocationHistoriesWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncLocationHistoriesWorker_AssistedFactory_Impl(delegateFactory));
  }
}
