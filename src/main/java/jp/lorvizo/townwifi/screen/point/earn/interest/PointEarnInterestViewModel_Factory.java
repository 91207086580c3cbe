/*
 * Builds PointEarnInterestViewModel objects from a PointInterestRepository provider and a
 * SavedStateHandle provider. get() fetches one value from each and calls newInstance(). create()
 * wraps the two providers in a new factory, and newInstance() builds the view model from values
 * that are already resolved.
 */
package jp.lorvizo.townwifi.screen.point.earn.interest;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointInterestRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PointEarnInterestViewModel_Factory implements Factory<PointEarnInterestViewModel> {
  private final Provider<PointInterestRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointEarnInterestViewModel_Factory(Provider<PointInterestRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointEarnInterestViewModel get() {
    // Both providers are asked on every call, repository first, so each view model gets whatever
    // objects the providers return at that moment.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PointEarnInterestViewModel_Factory create(
      Provider<PointInterestRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointEarnInterestViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static PointEarnInterestViewModel newInstance(PointInterestRepository repository,
      SavedStateHandle savedStateHandle) {
    return new PointEarnInterestViewModel(repository, savedStateHandle);
  }
}
