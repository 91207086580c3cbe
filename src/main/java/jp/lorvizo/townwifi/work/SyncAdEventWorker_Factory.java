/*
 * Builds SyncAdEventWorker objects by combining the Context and WorkerParameters passed in each
 * call with a SyncAdEventUseCase taken from the injected provider.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.ad.SyncAdEventUseCase;

public final class SyncAdEventWorker_Factory {
  private final Provider<SyncAdEventUseCase> useCaseProvider;

  public SyncAdEventWorker_Factory(Provider<SyncAdEventUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * The provider is queried on every call, so whether workers share one use case depends on how
   * SyncAdEventUseCase is scoped.
   */
  public SyncAdEventWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, useCaseProvider.get());
  }

  public static SyncAdEventWorker_Factory create(Provider<SyncAdEventUseCase> useCaseProvider) {
    return new SyncAdEventWorker_Factory(useCaseProvider);
  }

  /**
   * Builds the worker directly from explicit arguments, bypassing the provider.
   */
  public static SyncAdEventWorker newInstance(Context context, WorkerParameters params,
      SyncAdEventUseCase useCase) {
    return new SyncAdEventWorker(context, params, useCase);
  }
}
