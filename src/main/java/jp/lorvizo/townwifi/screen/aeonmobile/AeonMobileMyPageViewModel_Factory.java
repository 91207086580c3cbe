/*
 * Builds AeonMobileMyPageViewModel instances for Dagger from two providers, one for
 * AeonMobileRepository and one for PointInterestRepository. get resolves both and hands them to
 * newInstance, which calls the constructor, while create only stores the providers for later use.
 */
package jp.lorvizo.townwifi.screen.aeonmobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.AeonMobileRepository;
import jp.lorvizo.townwifi.data.repository.PointInterestRepository;

public final class AeonMobileMyPageViewModel_Factory implements Factory<AeonMobileMyPageViewModel> {
  private final Provider<AeonMobileRepository> repositoryProvider;

  private final Provider<PointInterestRepository> pointInterestRepositoryProvider;

  public AeonMobileMyPageViewModel_Factory(Provider<AeonMobileRepository> repositoryProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pointInterestRepositoryProvider = pointInterestRepositoryProvider;
  }

  @Override
  public AeonMobileMyPageViewModel get() {
    // Java evaluates arguments left to right, so the AeonMobileRepository provider runs before the
    // PointInterestRepository one. Each call builds a new view model.
    return newInstance(repositoryProvider.get(), pointInterestRepositoryProvider.get());
  }

  /**
   * Keeps both providers unresolved until get is called.
   */
  public static AeonMobileMyPageViewModel_Factory create(
      Provider<AeonMobileRepository> repositoryProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider) {
    return new AeonMobileMyPageViewModel_Factory(repositoryProvider, pointInterestRepositoryProvider);
  }

  /**
   * The parameter order must match the view model constructor. The two types differ, so swapping
   * them fails to compile rather than wiring the wrong repository.
   */
  public static AeonMobileMyPageViewModel newInstance(AeonMobileRepository repository,
      PointInterestRepository pointInterestRepository) {
    return new AeonMobileMyPageViewModel(repository, pointInterestRepository);
  }
}
