/*
 * Builds PointEarnViewModel from twelve providers: two repositories, nine use cases and a
 * SavedStateHandle. The constructor or create() stores the providers, and each get() asks every
 * provider for one value and hands all twelve to newInstance, which invokes the view model
 * constructor. The factory keeps no state besides these providers, so each get() makes a new view
 * model. A change to the view model's constructor needs matching changes to the fields, both
 * parameter lists and both call sites here.
 */
package jp.lorvizo.townwifi.screen.point.earn;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointEarnRepository;
import jp.lorvizo.townwifi.data.repository.PointInterestRepository;
import jp.lorvizo.townwifi.domain.usecase.GetPointEarnTabsFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.GetVisibleTotalPointsFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.UpdatePointStateIfNotPausedUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetGameBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetMissionBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetOfferBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnTransactionBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointSurveyBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetStampBadgeValueFlowUseCase;

public final class PointEarnViewModel_Factory implements Factory<PointEarnViewModel> {
  private final Provider<PointEarnRepository> repositoryProvider;

  private final Provider<PointInterestRepository> interestRepositoryProvider;

  /**
   * Start of the six badge-value use case providers (mission, transaction, stamp, game, offer,
   * survey), kept in the view model's parameter order.
   */
  private final Provider<GetMissionBadgeValueFlowUseCase> getMissionBadgeValueFlowUseCaseProvider;

  /**
   * The field name drops the word Point: it supplies GetPointEarnTransactionBadgeValueFlowUseCase,
   * and the shortened name is reused in the parameters and in newInstance.
   */
  private final Provider<GetPointEarnTransactionBadgeValueFlowUseCase> getTransactionBadgeValueFlowUseCaseProvider;

  private final Provider<GetStampBadgeValueFlowUseCase> getStampBadgeValueFlowUseCaseProvider;

  private final Provider<GetGameBadgeValueFlowUseCase> getGameBadgeValueFlowUseCaseProvider;

  private final Provider<GetOfferBadgeValueFlowUseCase> getOfferBadgeValueFlowUseCaseProvider;

  /**
   * Named for a survey badge without the Point prefix; its type is
   * GetPointSurveyBadgeValueFlowUseCase.
   */
  private final Provider<GetPointSurveyBadgeValueFlowUseCase> getSurveyBadgeValueFlowUseCaseProvider;

  /**
   * The three non-badge use cases follow the badge providers, again in the order get() passes them
   * on.
   */
  private final Provider<GetPointEarnTabsFlowUseCase> getPointEarnTabsFlowUseCaseProvider;

  private final Provider<GetVisibleTotalPointsFlowUseCase> getVisibleTotalPointsFlowUseCaseProvider;

  /**
   * Supplies UpdatePointStateIfNotPausedUseCase despite the shorter field name.
   */
  private final Provider<UpdatePointStateIfNotPausedUseCase> updateStateIfNotPausedUseCaseProvider;

  /**
   * The saved-state handle comes through a provider like the other dependencies, so each get()
   * fetches it again rather than reusing one held here.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PointEarnViewModel_Factory(Provider<PointEarnRepository> repositoryProvider,
      Provider<PointInterestRepository> interestRepositoryProvider,
      Provider<GetMissionBadgeValueFlowUseCase> getMissionBadgeValueFlowUseCaseProvider,
      Provider<GetPointEarnTransactionBadgeValueFlowUseCase> getTransactionBadgeValueFlowUseCaseProvider,
      Provider<GetStampBadgeValueFlowUseCase> getStampBadgeValueFlowUseCaseProvider,
      Provider<GetGameBadgeValueFlowUseCase> getGameBadgeValueFlowUseCaseProvider,
      Provider<GetOfferBadgeValueFlowUseCase> getOfferBadgeValueFlowUseCaseProvider,
      Provider<GetPointSurveyBadgeValueFlowUseCase> getSurveyBadgeValueFlowUseCaseProvider,
      Provider<GetPointEarnTabsFlowUseCase> getPointEarnTabsFlowUseCaseProvider,
      Provider<GetVisibleTotalPointsFlowUseCase> getVisibleTotalPointsFlowUseCaseProvider,
      Provider<UpdatePointStateIfNotPausedUseCase> updateStateIfNotPausedUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Each provider is only stored; nothing is called until get(), so building the factory costs
    // just twelve field writes.
    this.repositoryProvider = repositoryProvider;
    this.interestRepositoryProvider = interestRepositoryProvider;
    this.getMissionBadgeValueFlowUseCaseProvider = getMissionBadgeValueFlowUseCaseProvider;
    this.getTransactionBadgeValueFlowUseCaseProvider = getTransactionBadgeValueFlowUseCaseProvider;
    this.getStampBadgeValueFlowUseCaseProvider = getStampBadgeValueFlowUseCaseProvider;
    this.getGameBadgeValueFlowUseCaseProvider = getGameBadgeValueFlowUseCaseProvider;
    this.getOfferBadgeValueFlowUseCaseProvider = getOfferBadgeValueFlowUseCaseProvider;
    this.getSurveyBadgeValueFlowUseCaseProvider = getSurveyBadgeValueFlowUseCaseProvider;
    this.getPointEarnTabsFlowUseCaseProvider = getPointEarnTabsFlowUseCaseProvider;
    this.getVisibleTotalPointsFlowUseCaseProvider = getVisibleTotalPointsFlowUseCaseProvider;
    this.updateStateIfNotPausedUseCaseProvider = updateStateIfNotPausedUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Factory extends Provider, so a dependency graph can use this object wherever a
   * Provider<PointEarnViewModel> is expected.
   */
  @Override
  public PointEarnViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order,
    // once each: three calls to get() mean 36 provider lookups. Because all twelve parameter types
    // differ, a misordered argument fails to compile rather than passing the wrong object.
    return newInstance(repositoryProvider.get(), interestRepositoryProvider.get(), getMissionBadgeValueFlowUseCaseProvider.get(), getTransactionBadgeValueFlowUseCaseProvider.get(), getStampBadgeValueFlowUseCaseProvider.get(), getGameBadgeValueFlowUseCaseProvider.get(), getOfferBadgeValueFlowUseCaseProvider.get(), getSurveyBadgeValueFlowUseCaseProvider.get(), getPointEarnTabsFlowUseCaseProvider.get(), getVisibleTotalPointsFlowUseCaseProvider.get(), updateStateIfNotPausedUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the same twelve providers in the same order
   * and returns a new factory each time, not a cached one.
   */
  public static PointEarnViewModel_Factory create(
      Provider<PointEarnRepository> repositoryProvider,
      Provider<PointInterestRepository> interestRepositoryProvider,
      Provider<GetMissionBadgeValueFlowUseCase> getMissionBadgeValueFlowUseCaseProvider,
      Provider<GetPointEarnTransactionBadgeValueFlowUseCase> getTransactionBadgeValueFlowUseCaseProvider,
      Provider<GetStampBadgeValueFlowUseCase> getStampBadgeValueFlowUseCaseProvider,
      Provider<GetGameBadgeValueFlowUseCase> getGameBadgeValueFlowUseCaseProvider,
      Provider<GetOfferBadgeValueFlowUseCase> getOfferBadgeValueFlowUseCaseProvider,
      Provider<GetPointSurveyBadgeValueFlowUseCase> getSurveyBadgeValueFlowUseCaseProvider,
      Provider<GetPointEarnTabsFlowUseCase> getPointEarnTabsFlowUseCaseProvider,
      Provider<GetVisibleTotalPointsFlowUseCase> getVisibleTotalPointsFlowUseCaseProvider,
      Provider<UpdatePointStateIfNotPausedUseCase> updateStateIfNotPausedUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PointEarnViewModel_Factory(repositoryProvider, interestRepositoryProvider, getMissionBadgeValueFlowUseCaseProvider, getTransactionBadgeValueFlowUseCaseProvider, getStampBadgeValueFlowUseCaseProvider, getGameBadgeValueFlowUseCaseProvider, getOfferBadgeValueFlowUseCaseProvider, getSurveyBadgeValueFlowUseCaseProvider, getPointEarnTabsFlowUseCaseProvider, getVisibleTotalPointsFlowUseCaseProvider, updateStateIfNotPausedUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Takes already resolved dependencies and calls the view model constructor directly, for callers
   * that do not go through providers; get() also funnels through here, so construction happens in
   * one place.
   */
  public static PointEarnViewModel newInstance(PointEarnRepository repository,
      PointInterestRepository interestRepository,
      GetMissionBadgeValueFlowUseCase getMissionBadgeValueFlowUseCase,
      GetPointEarnTransactionBadgeValueFlowUseCase getTransactionBadgeValueFlowUseCase,
      GetStampBadgeValueFlowUseCase getStampBadgeValueFlowUseCase,
      GetGameBadgeValueFlowUseCase getGameBadgeValueFlowUseCase,
      GetOfferBadgeValueFlowUseCase getOfferBadgeValueFlowUseCase,
      GetPointSurveyBadgeValueFlowUseCase getSurveyBadgeValueFlowUseCase,
      GetPointEarnTabsFlowUseCase getPointEarnTabsFlowUseCase,
      GetVisibleTotalPointsFlowUseCase getVisibleTotalPointsFlowUseCase,
      UpdatePointStateIfNotPausedUseCase updateStateIfNotPausedUseCase,
      SavedStateHandle savedStateHandle) {
    return new PointEarnViewModel(repository, interestRepository, getMissionBadgeValueFlowUseCase, getTransactionBadgeValueFlowUseCase, getStampBadgeValueFlowUseCase, getGameBadgeValueFlowUseCase, getOfferBadgeValueFlowUseCase, getSurveyBadgeValueFlowUseCase, getPointEarnTabsFlowUseCase, getVisibleTotalPointsFlowUseCase, updateStateIfNotPausedUseCase, savedStateHandle);
  }
}
