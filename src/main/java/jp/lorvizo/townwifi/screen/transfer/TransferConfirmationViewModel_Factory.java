/*
 * Builds TransferConfirmationViewModel instances for Dagger from two providers: one gives the
 * transfer repository and the other a SavedStateHandle, the androidx key-value state store for a
 * single view model. get resolves both providers and passes the results to newInstance, which
 * calls the constructor with the repository first.
 */
package jp.lorvizo.townwifi.screen.transfer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.TransferRepository;

public final class TransferConfirmationViewModel_Factory implements Factory<TransferConfirmationViewModel> {
  private final Provider<TransferRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public TransferConfirmationViewModel_Factory(
      Provider<TransferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TransferConfirmationViewModel get() {
    // Both providers are asked on every call, so each view model receives whatever
    // SavedStateHandle the provider returns at that moment. The argument order must match the
    // constructor, with the repository first and the handle second.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TransferConfirmationViewModel_Factory create(
      Provider<TransferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TransferConfirmationViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static TransferConfirmationViewModel newInstance(TransferRepository repository,
      SavedStateHandle savedStateHandle) {
    return new TransferConfirmationViewModel(repository, savedStateHandle);
  }
}
