/*
 * Builds AeonMobileLoginViewModel instances for Dagger: get pulls an AeonMobileRepository from the
 * stored provider and passes it to newInstance, which calls the view model constructor.
 */
package jp.lorvizo.townwifi.screen.aeonmobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.AeonMobileRepository;

public final class AeonMobileLoginViewModel_Factory implements Factory<AeonMobileLoginViewModel> {
  private final Provider<AeonMobileRepository> repositoryProvider;

  public AeonMobileLoginViewModel_Factory(Provider<AeonMobileRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AeonMobileLoginViewModel get() {
    // The provider is queried on every call, so the provider's scope decides whether the
    // repository is shared; each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved until get runs.
   */
  public static AeonMobileLoginViewModel_Factory create(
      Provider<AeonMobileRepository> repositoryProvider) {
    return new AeonMobileLoginViewModel_Factory(repositoryProvider);
  }

  public static AeonMobileLoginViewModel newInstance(AeonMobileRepository repository) {
    return new AeonMobileLoginViewModel(repository);
  }
}
