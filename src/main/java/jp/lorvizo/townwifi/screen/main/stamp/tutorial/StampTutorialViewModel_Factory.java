/*
 * Builds StampTutorialViewModel instances for Dagger from four providers: two repositories, a
 * stamp-acquiring use case and a SavedStateHandle. get pulls one value from each provider and
 * passes them to the static newInstance, which calls the constructor. create and the constructor
 * only store the providers.
 */
package jp.lorvizo.townwifi.screen.main.stamp.tutorial;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointInterestRepository;
import jp.lorvizo.townwifi.data.repository.StampTutorialRepository;
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireStampTutorialUseCase;

public final class StampTutorialViewModel_Factory implements Factory<StampTutorialViewModel> {
  private final Provider<StampTutorialRepository> repositoryProvider;

  private final Provider<PointInterestRepository> pointInterestRepositoryProvider;

  private final Provider<AcquireStampTutorialUseCase> acquireUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Storing the providers without calling them means no dependency is resolved until get runs.
   */
  public StampTutorialViewModel_Factory(Provider<StampTutorialRepository> repositoryProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider,
      Provider<AcquireStampTutorialUseCase> acquireUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pointInterestRepositoryProvider = pointInterestRepositoryProvider;
    this.acquireUseCaseProvider = acquireUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StampTutorialViewModel get() {
    // The providers are queried left to right in the constructor's parameter order. The factory
    // keeps nothing, so each call builds a fresh view model and any reuse of dependencies depends
    // on the providers.
    return newInstance(repositoryProvider.get(), pointInterestRepositoryProvider.get(), acquireUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static StampTutorialViewModel_Factory create(
      Provider<StampTutorialRepository> repositoryProvider,
      Provider<PointInterestRepository> pointInterestRepositoryProvider,
      Provider<AcquireStampTutorialUseCase> acquireUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StampTutorialViewModel_Factory(repositoryProvider, pointInterestRepositoryProvider, acquireUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Callers that already hold plain instances rather than providers can use this to build the view
   * model directly. The arguments must keep the constructor's order.
   */
  public static StampTutorialViewModel newInstance(StampTutorialRepository repository,
      PointInterestRepository pointInterestRepository, AcquireStampTutorialUseCase acquireUseCase,
      SavedStateHandle savedStateHandle) {
    return new StampTutorialViewModel(repository, pointInterestRepository, acquireUseCase, savedStateHandle);
  }
}
