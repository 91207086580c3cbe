/*
 * Adapts the worker factory to the assisted-factory interface: create forwards the Context and
 * WorkerParameters it receives to the delegate, which adds the injected repository itself. Each
 * static method wraps one new adapter in an InstanceFactory, so every lookup through the returned
 * provider yields that same adapter object.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class UpdateInformationDeliveredAtWorker_AssistedFactory_Impl implements UpdateInformationDeliveredAtWorker_AssistedFactory {
  private final UpdateInformationDeliveredAtWorker_Factory delegateFactory;

  UpdateInformationDeliveredAtWorker_AssistedFactory_Impl(
      UpdateInformationDeliveredAtWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public UpdateInformationDeliveredAtWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<UpdateInformationDeliveredAtWorker_AssistedFactory> create(
      UpdateInformationDeliveredAtWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateInformationDeliveredAtWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as the other static create, but returns it typed as Dagger's internal
   * Provider instead of the javax.inject one.
   */
  public static dagger.internal.Provider<UpdateInformationDeliveredAtWorker_AssistedFactory> createFactoryProvider(
      UpdateInformationDeliveredAtWorker_Factory delegateFactory) {
    return InstanceFactory.create(new UpdateInformationDeliveredAtWorker_AssistedFactory_Impl(delegateFactory));
  }
}
