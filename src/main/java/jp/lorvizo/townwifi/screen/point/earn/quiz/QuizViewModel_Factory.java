/*
 * Builds QuizViewModel instances for Dagger from three providers: a quiz repository, a use case
 * that tracks user active days, and a SavedStateHandle. The providers are stored once and queried
 * only when get() runs, so each call creates a new view model from whatever they return then.
 * create() wraps the providers, while newInstance() takes values that are already resolved and
 * uses them directly.
 */
package jp.lorvizo.townwifi.screen.point.earn.quiz;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.QuizRepository;
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase;

public final class QuizViewModel_Factory implements Factory<QuizViewModel> {
  private final Provider<QuizRepository> repositoryProvider;

  private final Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public QuizViewModel_Factory(Provider<QuizRepository> repositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.trackUserActiveDayUseCaseProvider = trackUserActiveDayUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public QuizViewModel get() {
    // Arguments are pulled in constructor order: repository, tracking use case, then saved state.
    // Because the types differ, a wrong order fails to compile, but adding a constructor parameter
    // means changing both this call and newInstance.
    return newInstance(repositoryProvider.get(), trackUserActiveDayUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static QuizViewModel_Factory create(Provider<QuizRepository> repositoryProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new QuizViewModel_Factory(repositoryProvider, trackUserActiveDayUseCaseProvider, savedStateHandleProvider);
  }

  public static QuizViewModel newInstance(QuizRepository repository,
      TrackUserActiveDayUseCase trackUserActiveDayUseCase, SavedStateHandle savedStateHandle) {
    return new QuizViewModel(repository, trackUserActiveDayUseCase, savedStateHandle);
  }
}
