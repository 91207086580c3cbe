/*
 * Builds WifiHistoryViewModel instances for Dagger from two providers, one for the history
 * repository and one for the control repository. get resolves both providers and passes the
 * results to newInstance, which calls the view model's constructor with them in that order.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiControlRepository;
import jp.lorvizo.townwifi.data.repository.WifiHistoryRepository;

public final class WifiHistoryViewModel_Factory implements Factory<WifiHistoryViewModel> {
  private final Provider<WifiHistoryRepository> repositoryProvider;

  private final Provider<WifiControlRepository> controlRepositoryProvider;

  public WifiHistoryViewModel_Factory(Provider<WifiHistoryRepository> repositoryProvider,
      Provider<WifiControlRepository> controlRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.controlRepositoryProvider = controlRepositoryProvider;
  }

  @Override
  public WifiHistoryViewModel get() {
    // Both providers are asked on every call, so each get returns a new view model. The arguments
    // must keep the constructor's parameter order, with the history repository first and the
    // control repository second.
    return newInstance(repositoryProvider.get(), controlRepositoryProvider.get());
  }

  public static WifiHistoryViewModel_Factory create(
      Provider<WifiHistoryRepository> repositoryProvider,
      Provider<WifiControlRepository> controlRepositoryProvider) {
    return new WifiHistoryViewModel_Factory(repositoryProvider, controlRepositoryProvider);
  }

  public static WifiHistoryViewModel newInstance(WifiHistoryRepository repository,
      WifiControlRepository wifiControlRepository) {
    return new WifiHistoryViewModel(repository, wifiControlRepository);
  }
}
