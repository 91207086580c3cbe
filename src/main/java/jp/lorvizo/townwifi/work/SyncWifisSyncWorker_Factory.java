/*
 * Builds SyncWifisSyncWorker objects by joining the per-call Context and WorkerParameters with a
 * SyncWifiUseCase from the injected provider.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiUseCase;

public final class SyncWifisSyncWorker_Factory {
  private final Provider<SyncWifiUseCase> useCaseProvider;

  public SyncWifisSyncWorker_Factory(Provider<SyncWifiUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Calls the provider once per worker, so use case sharing follows SyncWifiUseCase's scope.
   */
  public SyncWifisSyncWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, useCaseProvider.get());
  }

  public static SyncWifisSyncWorker_Factory create(Provider<SyncWifiUseCase> useCaseProvider) {
    return new SyncWifisSyncWorker_Factory(useCaseProvider);
  }

  /**
   * Builds the worker from explicit arguments, without the provider.
   */
  public static SyncWifisSyncWorker newInstance(Context context, WorkerParameters params,
      SyncWifiUseCase useCase) {
    return new SyncWifisSyncWorker(context, params, useCase);
  }
}
