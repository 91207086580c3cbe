/*
 * Supplies CleanWifiHistoryUseCase objects through Dagger's Factory interface: create() only wraps
 * the repository provider, and get() resolves it before delegating to newInstance.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository;

public final class CleanWifiHistoryUseCase_Factory implements Factory<CleanWifiHistoryUseCase> {
  private final Provider<WifiHistoryRepository> repositoryProvider;

  public CleanWifiHistoryUseCase_Factory(Provider<WifiHistoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CleanWifiHistoryUseCase get() {
    // Nothing is cached here, so every get() builds a fresh use case, while the repository's
    // lifetime follows whatever scope its provider carries.
    return newInstance(repositoryProvider.get());
  }

  public static CleanWifiHistoryUseCase_Factory create(
      Provider<WifiHistoryRepository> repositoryProvider) {
    return new CleanWifiHistoryUseCase_Factory(repositoryProvider);
  }

  public static CleanWifiHistoryUseCase newInstance(WifiHistoryRepository repository) {
    return new CleanWifiHistoryUseCase(repository);
  }
}
