/*
 * Adapts SyncAdEventWorker_Factory to the assisted-factory interface, so workers can be built from
 * the Context and WorkerParameters supplied at run time. Each create call forwards both arguments
 * to the delegate, which adds the injected use case.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncAdEventWorker_AssistedFactory_Impl implements SyncAdEventWorker_AssistedFactory {
  private final SyncAdEventWorker_Factory delegateFactory;

  SyncAdEventWorker_AssistedFactory_Impl(SyncAdEventWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncAdEventWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps one adapter in an InstanceFactory, so every get on the provider returns that same
   * object.
   */
  public static Provider<SyncAdEventWorker_AssistedFactory> create(
      SyncAdEventWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncAdEventWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider.
   */
  public static dagger.internal.Provider<SyncAdEventWorker_AssistedFactory> createFactoryProvider(
      SyncAdEventWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncAdEventWorker_AssistedFactory_Impl(delegateFactory));
  }
}
