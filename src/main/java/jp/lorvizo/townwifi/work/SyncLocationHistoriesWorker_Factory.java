/*
 * Builds SyncLocationHistoriesWorker objects by pairing the per-call Context and WorkerParameters
 * with a SyncLocationHistoriesUseCase from the injected provider. The use case is resolved only
 * when a worker is requested, never at factory construction.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.location.SyncLocationHistoriesUseCase;

public final class SyncLocationHistoriesWorker_Factory {
  private final Provider<SyncLocationHistoriesUseCase> syncLocationHistoriesUseCaseProvider;

  public SyncLocationHistoriesWorker_Factory(
      Provider<SyncLocationHistoriesUseCase> syncLocationHistoriesUseCaseProvider) {
    this.syncLocationHistoriesUseCaseProvider = syncLocationHistoriesUseCaseProvider;
  }

  /**
   * The provider is called once per worker, so whether workers share one use case instance depends
   * on how SyncLocationHistoriesUseCase is scoped.
   */
  public SyncLocationHistoriesWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, syncLocationHistoriesUseCaseProvider.get());
  }

  public static SyncLocationHistoriesWorker_Factory create(
      Provider<SyncLocationHistoriesUseCase> syncLocationHistoriesUseCaseProvider) {
    return new SyncLocationHistoriesWorker_Factory(syncLocationHistoriesUseCaseProvider);
  }

  /**
   * Builds a worker from explicit arguments without the provider, for callers already holding a
   * use case.
   */
  public static SyncLocationHistoriesWorker newInstance(Context context, WorkerParameters params,
      SyncLocationHistoriesUseCase syncLocationHistoriesUseCase) {
    return new SyncLocationHistoriesWorker(context, params, syncLocationHistoriesUseCase);
  }
}
