/*
 * Builds SyncUserWorker objects by combining the per-call Context and WorkerParameters with a
 * SyncUserUseCase taken from the injected provider.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.user.SyncUserUseCase;

public final class SyncUserWorker_Factory {
  private final Provider<SyncUserUseCase> syncUserUseCaseProvider;

  public SyncUserWorker_Factory(Provider<SyncUserUseCase> syncUserUseCaseProvider) {
    this.syncUserUseCaseProvider = syncUserUseCaseProvider;
  }

  /**
   * Queries the provider on each call, so whether workers share one use case depends on how
   * SyncUserUseCase is scoped.
   */
  public SyncUserWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, syncUserUseCaseProvider.get());
  }

  public static SyncUserWorker_Factory create(Provider<SyncUserUseCase> syncUserUseCaseProvider) {
    return new SyncUserWorker_Factory(syncUserUseCaseProvider);
  }

  /**
   * Builds the worker from explicit arguments, bypassing the provider.
   */
  public static SyncUserWorker newInstance(Context context, WorkerParameters params,
      SyncUserUseCase syncUserUseCase) {
    return new SyncUserWorker(context, params, syncUserUseCase);
  }
}
