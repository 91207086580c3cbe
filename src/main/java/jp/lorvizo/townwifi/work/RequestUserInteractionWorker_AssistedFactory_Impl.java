/*
 * Adapts RequestUserInteractionWorker_Factory to the assisted-factory interface, so a worker can
 * be built from the Context and WorkerParameters that WorkManager supplies. Each create call
 * passes both arguments unchanged to the delegate, which returns a new worker.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RequestUserInteractionWorker_AssistedFactory_Impl implements RequestUserInteractionWorker_AssistedFactory {
  /**
   * Holds no state of its own; every worker is built by this delegate.
   */
  private final RequestUserInteractionWorker_Factory delegateFactory;

  RequestUserInteractionWorker_AssistedFactory_Impl(RequestUserInteractionWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RequestUserInteractionWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so each get on the returned provider yields that
   * same object.
   */
  public static Provider<RequestUserInteractionWorker_AssistedFactory> create(
      RequestUserInteractionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RequestUserInteractionWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same result as create, typed as Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<RequestUserInteractionWorker_AssistedFactory> createFactoryProvider(
      RequestUserInteractionWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RequestUserInteractionWorker_AssistedFactory_Impl(delegateFactory));
  }
}
