/*
 * Builds PointDelegateViewModel instances for Dagger: get pulls a PointDelegateRepository from the
 * stored provider and passes it to newInstance, which calls the view model constructor.
 */
package jp.lorvizo.townwifi.screen.delegate;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointDelegateRepository;

public final class PointDelegateViewModel_Factory implements Factory<PointDelegateViewModel> {
  private final Provider<PointDelegateRepository> repositoryProvider;

  public PointDelegateViewModel_Factory(Provider<PointDelegateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PointDelegateViewModel get() {
    // The provider is queried on every call, so its scope decides whether the repository is
    // shared; each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get runs.
   */
  public static PointDelegateViewModel_Factory create(
      Provider<PointDelegateRepository> repositoryProvider) {
    return new PointDelegateViewModel_Factory(repositoryProvider);
  }

  public static PointDelegateViewModel newInstance(PointDelegateRepository repository) {
    return new PointDelegateViewModel(repository);
  }
}
