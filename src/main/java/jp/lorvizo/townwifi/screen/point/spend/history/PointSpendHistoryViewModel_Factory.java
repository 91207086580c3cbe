/*
 * Builds PointSpendHistoryViewModel instances for Dagger from a PointSpendRepository provider and
 * a SavedStateHandle provider. get() fetches one value from each and passes them to newInstance.
 * create() builds the factory from providers, and newInstance() builds the view model from values
 * that are already available.
 */
package jp.lorvizo.townwifi.screen.point.spend.history;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointSpendRepository;

public final class PointSpendHistoryViewModel_Factory implements Factory<PointSpendHistoryViewModel> {
  private final Provider<PointSpendRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointSpendHistoryViewModel_Factory(Provider<PointSpendRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointSpendHistoryViewModel get() {
    // Both providers are asked on every call, the repository first, so each call returns a
    // separate view model.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PointSpendHistoryViewModel_Factory create(
      Provider<PointSpendRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointSpendHistoryViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static PointSpendHistoryViewModel newInstance(PointSpendRepository repository,
      SavedStateHandle savedStateHandle) {
    return new PointSpendHistoryViewModel(repository, savedStateHandle);
  }
}
