/*
 * Builds PointSurveyViewModel instances for Dagger from two providers, one for a
 * PointSurveyRepository and one for a SavedStateHandle. get() takes one value from each provider
 * and hands both to newInstance. The static create() and newInstance() let callers build the
 * factory, or the view model, without an existing factory.
 */
package jp.lorvizo.townwifi.screen.point.earn.survey;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointSurveyRepository;

public final class PointSurveyViewModel_Factory implements Factory<PointSurveyViewModel> {
  private final Provider<PointSurveyRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointSurveyViewModel_Factory(Provider<PointSurveyRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointSurveyViewModel get() {
    // Both providers are asked again on each call, the repository before the handle, so each call
    // returns a new view model.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PointSurveyViewModel_Factory create(
      Provider<PointSurveyRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointSurveyViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static PointSurveyViewModel newInstance(PointSurveyRepository repository,
      SavedStateHandle savedStateHandle) {
    return new PointSurveyViewModel(repository, savedStateHandle);
  }
}
