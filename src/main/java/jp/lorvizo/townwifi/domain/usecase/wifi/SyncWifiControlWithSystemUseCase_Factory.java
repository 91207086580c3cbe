/*
 * Supplies SyncWifiControlWithSystemUseCase objects for Dagger by combining a
 * WifiControlRepository with an Android Context, each taken from its own provider on every get()
 * call.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiControlRepository;

public final class SyncWifiControlWithSystemUseCase_Factory implements Factory<SyncWifiControlWithSystemUseCase> {
  private final Provider<WifiControlRepository> repositoryProvider;

  /**
   * The Context passed on is whatever the graph binds to Context, and this factory neither chooses
   * nor checks it.
   */
  private final Provider<Context> contextProvider;

  public SyncWifiControlWithSystemUseCase_Factory(
      Provider<WifiControlRepository> repositoryProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncWifiControlWithSystemUseCase get() {
    // Arguments are evaluated left to right, repository first, and their order must match
    // newInstance and, through it, the constructor.
    return newInstance(repositoryProvider.get(), contextProvider.get());
  }

  public static SyncWifiControlWithSystemUseCase_Factory create(
      Provider<WifiControlRepository> repositoryProvider, Provider<Context> contextProvider) {
    return new SyncWifiControlWithSystemUseCase_Factory(repositoryProvider, contextProvider);
  }

  public static SyncWifiControlWithSystemUseCase newInstance(WifiControlRepository repository,
      Context context) {
    return new SyncWifiControlWithSystemUseCase(repository, context);
  }
}
