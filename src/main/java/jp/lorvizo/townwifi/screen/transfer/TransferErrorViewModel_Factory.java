/*
 * Builds TransferErrorViewModel instances for Dagger from two providers: one gives the transfer
 * repository and the other a SavedStateHandle, the androidx key-value state store for a single
 * view model. get resolves both providers and passes the results to newInstance, which calls the
 * constructor with them.
 */
package jp.lorvizo.townwifi.screen.transfer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.TransferRepository;

public final class TransferErrorViewModel_Factory implements Factory<TransferErrorViewModel> {
  private final Provider<TransferRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TransferErrorViewModel_Factory(Provider<TransferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TransferErrorViewModel get() {
    // Both providers are queried on every call, so each view model gets its own resolved handle.
    // The argument order must follow the constructor, with the repository before the handle.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TransferErrorViewModel_Factory create(
      Provider<TransferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TransferErrorViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static TransferErrorViewModel newInstance(TransferRepository repository,
      SavedStateHandle savedStateHandle) {
    return new TransferErrorViewModel(repository, savedStateHandle);
  }
}
