/*
 * Builds PointSpendViewModel instances for Dagger from four providers: a PointSpendRepository, an
 * UpdateTransferredDateUseCase, a HandlePointPropertiesUseCase and a SavedStateHandle. The factory
 * holds providers rather than dependencies, so values are fetched only when get() runs. get()
 * pulls one value from each provider and forwards them to newInstance, which calls the view model
 * constructor with the same four arguments in the same order. create() and newInstance() are
 * static entry points for building either the factory or the view model.
 */
package jp.lorvizo.townwifi.screen.point.spend;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointSpendRepository;
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateTransferredDateUseCase;

public final class PointSpendViewModel_Factory implements Factory<PointSpendViewModel> {
  private final Provider<PointSpendRepository> repositoryProvider;

  private final Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider;

  private final Provider<HandlePointPropertiesUseCase> handlePointPropertiesUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointSpendViewModel_Factory(Provider<PointSpendRepository> repositoryProvider,
      Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider,
      Provider<HandlePointPropertiesUseCase> handlePointPropertiesUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.updateTransferredDateUseCaseProvider = updateTransferredDateUseCaseProvider;
    this.handlePointPropertiesUseCaseProvider = handlePointPropertiesUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointSpendViewModel get() {
    // Each call requests all four providers left to right, the repository first and the handle
    // last, and returns a new view model. If a provider throws, the call stops before the
    // constructor runs.
    return newInstance(repositoryProvider.get(), updateTransferredDateUseCaseProvider.get(), handlePointPropertiesUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static PointSpendViewModel_Factory create(
      Provider<PointSpendRepository> repositoryProvider,
      Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider,
      Provider<HandlePointPropertiesUseCase> handlePointPropertiesUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointSpendViewModel_Factory(repositoryProvider, updateTransferredDateUseCaseProvider, handlePointPropertiesUseCaseProvider, savedStateHandleProvider);
  }

  public static PointSpendViewModel newInstance(PointSpendRepository repository,
      UpdateTransferredDateUseCase updateTransferredDateUseCase,
      HandlePointPropertiesUseCase handlePointPropertiesUseCase,
      SavedStateHandle savedStateHandle) {
    return new PointSpendViewModel(repository, updateTransferredDateUseCase, handlePointPropertiesUseCase, savedStateHandle);
  }
}
