/*
 * Builds SavedTrafficViewModel instances for Dagger from three providers, for
 * GetLastMonthSavedTrafficUseCase, GetThisMonthSavedTrafficFlowUseCase and
 * SummarizeSavedTrafficUseCase. create stores the providers untouched. Each get() asks all three
 * for a value and forwards them to newInstance, which calls the constructor with them in that
 * fixed order.
 */
package jp.lorvizo.townwifi.screen.savedtraffic;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.traffic.GetLastMonthSavedTrafficUseCase;
import jp.lorvizo.townwifi.domain.usecase.traffic.GetThisMonthSavedTrafficFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.traffic.SummarizeSavedTrafficUseCase;

public final class SavedTrafficViewModel_Factory implements Factory<SavedTrafficViewModel> {
  /**
   * The factory holds providers, not resolved use cases, so nothing is requested from them until
   * get() runs.
   */
  private final Provider<GetLastMonthSavedTrafficUseCase> getLastMonthSavedTrafficUseCaseProvider;

  private final Provider<GetThisMonthSavedTrafficFlowUseCase> getThisMonthSavedTrafficFlowUseCaseProvider;

  private final Provider<SummarizeSavedTrafficUseCase> summarizeSavedTrafficUseCaseProvider;

  public SavedTrafficViewModel_Factory(
      Provider<GetLastMonthSavedTrafficUseCase> getLastMonthSavedTrafficUseCaseProvider,
      Provider<GetThisMonthSavedTrafficFlowUseCase> getThisMonthSavedTrafficFlowUseCaseProvider,
      Provider<SummarizeSavedTrafficUseCase> summarizeSavedTrafficUseCaseProvider) {
    this.getLastMonthSavedTrafficUseCaseProvider = getLastMonthSavedTrafficUseCaseProvider;
    this.getThisMonthSavedTrafficFlowUseCaseProvider = getThisMonthSavedTrafficFlowUseCaseProvider;
    this.summarizeSavedTrafficUseCaseProvider = summarizeSavedTrafficUseCaseProvider;
  }

  @Override
  public SavedTrafficViewModel get() {
    // The three values are fetched in declaration order on every call. Each parameter has a
    // distinct type, so passing them in the wrong order would not compile.
    return newInstance(getLastMonthSavedTrafficUseCaseProvider.get(), getThisMonthSavedTrafficFlowUseCaseProvider.get(), summarizeSavedTrafficUseCaseProvider.get());
  }

  public static SavedTrafficViewModel_Factory create(
      Provider<GetLastMonthSavedTrafficUseCase> getLastMonthSavedTrafficUseCaseProvider,
      Provider<GetThisMonthSavedTrafficFlowUseCase> getThisMonthSavedTrafficFlowUseCaseProvider,
      Provider<SummarizeSavedTrafficUseCase> summarizeSavedTrafficUseCaseProvider) {
    return new SavedTrafficViewModel_Factory(getLastMonthSavedTrafficUseCaseProvider, getThisMonthSavedTrafficFlowUseCaseProvider, summarizeSavedTrafficUseCaseProvider);
  }

  /**
   * Lets a caller that already holds the three use cases build the view model directly, bypassing
   * the providers. The arguments must follow the constructor's order.
   */
  public static SavedTrafficViewModel newInstance(
      GetLastMonthSavedTrafficUseCase getLastMonthSavedTrafficUseCase,
      GetThisMonthSavedTrafficFlowUseCase getThisMonthSavedTrafficFlowUseCase,
      SummarizeSavedTrafficUseCase summarizeSavedTrafficUseCase) {
    return new SavedTrafficViewModel(getLastMonthSavedTrafficUseCase, getThisMonthSavedTrafficFlowUseCase, summarizeSavedTrafficUseCase);
  }
}
