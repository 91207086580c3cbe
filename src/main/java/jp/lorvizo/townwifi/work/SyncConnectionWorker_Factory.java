/*
 * Builds SyncConnectionWorker objects by joining the per-call Context and WorkerParameters with a
 * SyncConnectionUseCase taken from the injected provider.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.connection.SyncConnectionUseCase;

public final class SyncConnectionWorker_Factory {
  private final Provider<SyncConnectionUseCase> useCaseProvider;

  public SyncConnectionWorker_Factory(Provider<SyncConnectionUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Queries the provider on each call, so whether workers share one use case depends on how
   * SyncConnectionUseCase is scoped.
   */
  public SyncConnectionWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, useCaseProvider.get());
  }

  public static SyncConnectionWorker_Factory create(Provider<SyncConnectionUseCase> useCaseProvider) {
    return new SyncConnectionWorker_Factory(useCaseProvider);
  }

  /**
   * Builds the worker from explicit arguments, bypassing the provider.
   */
  public static SyncConnectionWorker newInstance(Context context, WorkerParameters params,
      SyncConnectionUseCase useCase) {
    return new SyncConnectionWorker(context, params, useCase);
  }
}
