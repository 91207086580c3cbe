/*
 * Builds RestructureIntroductionViewModel instances for Dagger. The factory keeps a Provider of
 * MainRepository, and each get asks it for a repository and passes that to the static newInstance,
 * which calls the constructor. create only wraps a provider in a new factory.
 */
package jp.lorvizo.townwifi.screen.main.restructure;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.MainRepository;

public final class RestructureIntroductionViewModel_Factory implements Factory<RestructureIntroductionViewModel> {
  private final Provider<MainRepository> repositoryProvider;

  public RestructureIntroductionViewModel_Factory(Provider<MainRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RestructureIntroductionViewModel get() {
    // No view model is cached, so every call looks up the provider again and returns a new
    // instance.
    return newInstance(repositoryProvider.get());
  }

  public static RestructureIntroductionViewModel_Factory create(
      Provider<MainRepository> repositoryProvider) {
    return new RestructureIntroductionViewModel_Factory(repositoryProvider);
  }

  public static RestructureIntroductionViewModel newInstance(MainRepository repository) {
    return new RestructureIntroductionViewModel(repository);
  }
}
