/*
 * Builds a MineoMainViewModel for Dagger from providers of the Mineo repository, the active-day
 * tracking use case and the point interest repository. The constructor only stores the three
 * providers. get reads one value from each, in constructor order, and passes them to newInstance.
 * create is the static entry point that wraps a set of providers, and newInstance lets callers
 * that already hold the dependencies build the view model directly.
 */
package jp.lorvizo.townwifi.screen.mineo;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.MineoRepository;
import jp.lorvizo.townwifi.data.repository.PointInterestRepository;
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase;

public final class MineoMainViewModel_Factory implements Factory<MineoMainViewModel> {
  private final Provider<MineoRepository> mineoRepositoryProvider;

  private final Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider;

  private final Provider<PointInterestRepository> pointInterestRepositoryProvider;

  public MineoMainViewModel_Factory(Provider<MineoRepository> mineoRepositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider) {
    this.mineoRepositoryProvider = mineoRepositoryProvider;
    this.trackUserActiveDayUseCaseProvider = trackUserActiveDayUseCaseProvider;
    this.pointInterestRepositoryProvider = pointInterestRepositoryProvider;
  }

  @Override
  public MineoMainViewModel get() {
    // A new view model is built on every call, and whether its dependencies are shared depends on
    // the scoping of each provider.
    return newInstance(mineoRepositoryProvider.get(), trackUserActiveDayUseCaseProvider.get(), pointInterestRepositoryProvider.get());
  }

  public static MineoMainViewModel_Factory create(
      Provider<MineoRepository> mineoRepositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider) {
    return new MineoMainViewModel_Factory(mineoRepositoryProvider, trackUserActiveDayUseCaseProvider, pointInterestRepositoryProvider);
  }

  public static MineoMainViewModel newInstance(MineoRepository mineoRepository,
      TrackUserActiveDayUseCase trackUserActiveDayUseCase,
      PointInterestRepository pointInterestRepository) {
    return new MineoMainViewModel(mineoRepository, trackUserActiveDayUseCase, pointInterestRepository);
  }
}
