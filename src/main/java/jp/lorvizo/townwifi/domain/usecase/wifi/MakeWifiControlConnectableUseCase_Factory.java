/*
 * Supplies MakeWifiControlConnectableUseCase objects for Dagger, building each one from a
 * WifiControlRepository taken from the stored provider.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiControlRepository;

public final class MakeWifiControlConnectableUseCase_Factory implements Factory<MakeWifiControlConnectableUseCase> {
  private final Provider<WifiControlRepository> repositoryProvider;

  public MakeWifiControlConnectableUseCase_Factory(
      Provider<WifiControlRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MakeWifiControlConnectableUseCase get() {
    // The provider is resolved here rather than in the constructor, so the repository is only
    // obtained when a use case is actually requested.
    return newInstance(repositoryProvider.get());
  }

  public static MakeWifiControlConnectableUseCase_Factory create(
      Provider<WifiControlRepository> repositoryProvider) {
    return new MakeWifiControlConnectableUseCase_Factory(repositoryProvider);
  }

  /**
   * Being static, this lets a caller build the use case from a repository it already holds,
   * without any provider.
   */
  public static MakeWifiControlConnectableUseCase newInstance(WifiControlRepository repository) {
    return new MakeWifiControlConnectableUseCase(repository);
  }
}
