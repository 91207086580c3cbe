/*
 * Builds PointEarnHistoryViewModel objects from a PointEarnRepository and a SavedStateHandle.
 * get() asks each stored provider for a value and passes both to newInstance(). create() wraps
 * providers in a factory, and newInstance() calls the constructor directly with values that are
 * already resolved.
 */
package jp.lorvizo.townwifi.screen.point.earn.history;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointEarnRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PointEarnHistoryViewModel_Factory implements Factory<PointEarnHistoryViewModel> {
  private final Provider<PointEarnRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointEarnHistoryViewModel_Factory(Provider<PointEarnRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointEarnHistoryViewModel get() {
    // The SavedStateHandle comes from its provider on every call, so each view model built here
    // gets whatever handle that provider returns at that moment. The repository is fetched first.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PointEarnHistoryViewModel_Factory create(
      Provider<PointEarnRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointEarnHistoryViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static PointEarnHistoryViewModel newInstance(PointEarnRepository repository,
      SavedStateHandle savedStateHandle) {
    return new PointEarnHistoryViewModel(repository, savedStateHandle);
  }
}
