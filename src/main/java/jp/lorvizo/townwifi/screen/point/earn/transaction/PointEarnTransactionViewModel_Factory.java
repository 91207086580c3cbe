/*
 * Builds PointEarnTransactionViewModel instances for Dagger from three providers: a
 * PointInterestRepository, a GetPointEarnInterestBadgeValueFlowUseCase and a SavedStateHandle.
 * get() draws one value from each provider and passes them to newInstance, which calls the view
 * model constructor with the arguments in the same order. The static create() wraps a set of
 * providers in a factory, and newInstance() builds the view model directly from dependencies that
 * are already available.
 */
package jp.lorvizo.townwifi.screen.point.earn.transaction;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointInterestRepository;
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnInterestBadgeValueFlowUseCase;

public final class PointEarnTransactionViewModel_Factory implements Factory<PointEarnTransactionViewModel> {
  private final Provider<PointInterestRepository> interestRepositoryProvider;

  private final Provider<GetPointEarnInterestBadgeValueFlowUseCase> getInterestBadgeValueFlowProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointEarnTransactionViewModel_Factory(
      Provider<PointInterestRepository> interestRepositoryProvider,
      Provider<GetPointEarnInterestBadgeValueFlowUseCase> getInterestBadgeValueFlowProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.interestRepositoryProvider = interestRepositoryProvider;
    this.getInterestBadgeValueFlowProvider = getInterestBadgeValueFlowProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PointEarnTransactionViewModel get() {
    // Java evaluates the arguments left to right, so the repository is requested first, then the
    // badge use case, then the handle, once each per call. Every call returns a fresh view model.
    return newInstance(interestRepositoryProvider.get(), getInterestBadgeValueFlowProvider.get(), savedStateHandleProvider.get());
  }

  public static PointEarnTransactionViewModel_Factory create(
      Provider<PointInterestRepository> interestRepositoryProvider,
      Provider<GetPointEarnInterestBadgeValueFlowUseCase> getInterestBadgeValueFlowProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointEarnTransactionViewModel_Factory(interestRepositoryProvider, getInterestBadgeValueFlowProvider, savedStateHandleProvider);
  }

  public static PointEarnTransactionViewModel newInstance(PointInterestRepository interestRepository,
      GetPointEarnInterestBadgeValueFlowUseCase getInterestBadgeValueFlow,
      SavedStateHandle savedStateHandle) {
    return new PointEarnTransactionViewModel(interestRepository, getInterestBadgeValueFlow, savedStateHandle);
  }
}
