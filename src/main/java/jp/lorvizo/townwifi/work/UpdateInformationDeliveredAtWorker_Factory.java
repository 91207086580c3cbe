/*
 * Builds UpdateInformationDeliveredAtWorker instances by joining an InformationRepository from an
 * injected provider with the Context and WorkerParameters supplied at creation time. get reads the
 * provider and hands all three values to newInstance, which calls the worker's constructor, while
 * create only wraps a provider in a new factory.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.InformationRepository;

public final class UpdateInformationDeliveredAtWorker_Factory {
  private final Provider<InformationRepository> informationRepositoryProvider;

  public UpdateInformationDeliveredAtWorker_Factory(
      Provider<InformationRepository> informationRepositoryProvider) {
    this.informationRepositoryProvider = informationRepositoryProvider;
  }

  public UpdateInformationDeliveredAtWorker get(Context context, WorkerParameters params) {
    // The repository is fetched on every call, so whether workers share one repository depends on
    // the provider's scope.
    return newInstance(informationRepositoryProvider.get(), context, params);
  }

  public static UpdateInformationDeliveredAtWorker_Factory create(
      Provider<InformationRepository> informationRepositoryProvider) {
    return new UpdateInformationDeliveredAtWorker_Factory(informationRepositoryProvider);
  }

  public static UpdateInformationDeliveredAtWorker newInstance(
      InformationRepository informationRepository, Context context, WorkerParameters params) {
    return new UpdateInformationDeliveredAtWorker(informationRepository, context, params);
  }
}
