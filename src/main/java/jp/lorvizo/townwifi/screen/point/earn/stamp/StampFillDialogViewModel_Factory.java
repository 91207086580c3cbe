/*
 * Builds StampFillDialogViewModel instances for Dagger from a provider of the stamp-fill use case
 * and a provider of SavedStateHandle. get() resolves both providers on each call and returns a new
 * view model. create() only stores the providers, while newInstance() constructs the view model
 * directly from resolved values.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.stamp.FillStampUseCase;

public final class StampFillDialogViewModel_Factory implements Factory<StampFillDialogViewModel> {
  private final Provider<FillStampUseCase> fillUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public StampFillDialogViewModel_Factory(Provider<FillStampUseCase> fillUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.fillUseCaseProvider = fillUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public StampFillDialogViewModel get() {
    // Nothing is cached, so two get() calls yield two distinct view models, each built from what
    // the providers return on that call.
    return newInstance(fillUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static StampFillDialogViewModel_Factory create(
      Provider<FillStampUseCase> fillUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new StampFillDialogViewModel_Factory(fillUseCaseProvider, savedStateHandleProvider);
  }

  public static StampFillDialogViewModel newInstance(FillStampUseCase fillUseCase,
      SavedStateHandle savedStateHandle) {
    return new StampFillDialogViewModel(fillUseCase, savedStateHandle);
  }
}
