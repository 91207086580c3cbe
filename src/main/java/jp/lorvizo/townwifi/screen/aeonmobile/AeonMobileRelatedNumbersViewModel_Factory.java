/*
 * Builds AeonMobileRelatedNumbersViewModel instances for Dagger: get pulls an AeonMobileRepository
 * from the stored provider and passes it to newInstance, which calls the view model constructor.
 */
package jp.lorvizo.townwifi.screen.aeonmobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.AeonMobileRepository;

public final class AeonMobileRelatedNumbersViewModel_Factory implements Factory<AeonMobileRelatedNumbersViewModel> {
  private final Provider<AeonMobileRepository> repositoryProvider;

  public AeonMobileRelatedNumbersViewModel_Factory(
      Provider<AeonMobileRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AeonMobileRelatedNumbersViewModel get() {
    // The provider is queried on every call, so its scope decides whether the repository is
    // shared; each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Only wraps the provider; no repository is resolved until get runs.
   */
  public static AeonMobileRelatedNumbersViewModel_Factory create(
      Provider<AeonMobileRepository> repositoryProvider) {
    return new AeonMobileRelatedNumbersViewModel_Factory(repositoryProvider);
  }

  public static AeonMobileRelatedNumbersViewModel newInstance(AeonMobileRepository repository) {
    return new AeonMobileRelatedNumbersViewModel(repository);
  }
}
