/*
 * Builds GameViewModel objects for dependency injection. The factory keeps one Provider for each
 * constructor argument. Each get() call asks both providers for a value and hands them to
 * newInstance(). create() wraps the given providers in a new factory, and newInstance() builds the
 * view model from objects that are already resolved.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.GameRepository;
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GameViewModel_Factory implements Factory<GameViewModel> {
  private final Provider<GameRepository> repositoryProvider;

  private final Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider;

  public GameViewModel_Factory(Provider<GameRepository> repositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.trackUserActiveDayUseCaseProvider = trackUserActiveDayUseCaseProvider;
  }

  @Override
  public GameViewModel get() {
    // Both providers are queried on every call, in constructor-argument order. Whether the
    // repository and use case are shared between view models is therefore up to the providers, not
    // this factory.
    return newInstance(repositoryProvider.get(), trackUserActiveDayUseCaseProvider.get());
  }

  public static GameViewModel_Factory create(Provider<GameRepository> repositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider) {
    return new GameViewModel_Factory(repositoryProvider, trackUserActiveDayUseCaseProvider);
  }

  public static GameViewModel newInstance(GameRepository repository,
      TrackUserActiveDayUseCase trackUserActiveDayUseCase) {
    return new GameViewModel(repository, trackUserActiveDayUseCase);
  }
}
