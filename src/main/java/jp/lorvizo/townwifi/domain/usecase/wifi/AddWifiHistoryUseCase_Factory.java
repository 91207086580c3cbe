/*
 * Supplies AddWifiHistoryUseCase objects through Dagger's Factory interface: create() wraps a
 * repository provider, and get() resolves that provider and hands the repository to newInstance,
 * which calls the constructor.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository;

public final class AddWifiHistoryUseCase_Factory implements Factory<AddWifiHistoryUseCase> {
  private final Provider<WifiHistoryRepository> repositoryProvider;

  public AddWifiHistoryUseCase_Factory(Provider<WifiHistoryRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddWifiHistoryUseCase get() {
    // The provider is queried on every call, so each get() returns a new use case, while the
    // repository's lifetime follows its binding.
    return newInstance(repositoryProvider.get());
  }

  public static AddWifiHistoryUseCase_Factory create(
      Provider<WifiHistoryRepository> repositoryProvider) {
    return new AddWifiHistoryUseCase_Factory(repositoryProvider);
  }

  public static AddWifiHistoryUseCase newInstance(WifiHistoryRepository repository) {
    return new AddWifiHistoryUseCase(repository);
  }
}
