/*
 * Builds StampCheckInViewModel instances for Dagger from three use-case providers: one returns a
 * stamp check-in invalidation flow, one updates check-in, and one acquires a check-in stamp.
 * Unlike the other view model factories in these packages, it takes no SavedStateHandle. Each
 * get() call queries every provider once and constructs a new view model. create() only stores the
 * providers, and newInstance() bypasses them.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireCheckInStampUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampCheckInInvalidationFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCheckInUseCase;

public final class StampCheckInViewModel_Factory implements Factory<StampCheckInViewModel> {
  /**
   * The provider fields are final and set once in the constructor, and none is resolved until
   * get() is called.
   */
  private final Provider<GetStampCheckInInvalidationFlowUseCase> getInvalidationFlowUseCaseProvider;

  private final Provider<UpdateStampCheckInUseCase> updateUseCaseProvider;

  private final Provider<AcquireCheckInStampUseCase> acquireUseCaseProvider;

  public StampCheckInViewModel_Factory(
      Provider<GetStampCheckInInvalidationFlowUseCase> getInvalidationFlowUseCaseProvider,
      Provider<UpdateStampCheckInUseCase> updateUseCaseProvider,
      Provider<AcquireCheckInStampUseCase> acquireUseCaseProvider) {
    this.getInvalidationFlowUseCaseProvider = getInvalidationFlowUseCaseProvider;
    this.updateUseCaseProvider = updateUseCaseProvider;
    this.acquireUseCaseProvider = acquireUseCaseProvider;
  }

  @Override
  public StampCheckInViewModel get() {
    // The order matches the StampCheckInViewModel constructor: invalidation flow, then update,
    // then acquire. The view model is rebuilt on every call.
    return newInstance(getInvalidationFlowUseCaseProvider.get(), updateUseCaseProvider.get(), acquireUseCaseProvider.get());
  }

  public static StampCheckInViewModel_Factory create(
      Provider<GetStampCheckInInvalidationFlowUseCase> getInvalidationFlowUseCaseProvider,
      Provider<UpdateStampCheckInUseCase> updateUseCaseProvider,
      Provider<AcquireCheckInStampUseCase> acquireUseCaseProvider) {
    return new StampCheckInViewModel_Factory(getInvalidationFlowUseCaseProvider, updateUseCaseProvider, acquireUseCaseProvider);
  }

  public static StampCheckInViewModel newInstance(
      GetStampCheckInInvalidationFlowUseCase getInvalidationFlowUseCase,
      UpdateStampCheckInUseCase updateUseCase,
      AcquireCheckInStampUseCase acquireUseCase) {
    return new StampCheckInViewModel(getInvalidationFlowUseCase, updateUseCase, acquireUseCase);
  }
}
