/*
 * Builds StampViewModel instances from twenty-one dependency providers, one Provider per
 * constructor argument. create and the constructor only store the providers. Each get() call asks
 * every provider for a value and passes the results to newInstance, which calls the StampViewModel
 * constructor. No provider is read until get() runs, so dependencies are resolved at each
 * construction rather than when the factory is built. newInstance can also be called directly with
 * already resolved objects, bypassing the providers entirely.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.PointEarnRepository;
import jp.lorvizo.townwifi.data.repository.StampRepository;
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager;
import jp.lorvizo.townwifi.domain.usecase.debug.DebugAcquireStampUseCase;
import jp.lorvizo.townwifi.domain.usecase.referral.AcquireReferralDestinationUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireActionBonusUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireHourlyPointUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.ConsumeStampUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetAcquiredStampUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetCellularFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetMineoChallengeHourFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetPointExpiryStateFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetPointReminderRequiredUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampFrameChangeFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampResponseUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetUserSegmentSurveyUrlUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCardStateUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateTransferredDateUseCase;
import jp.lorvizo.townwifi.domain.usecase.user.GetLossUserAttributesUseCase;
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase;

/**
 * Holds one provider per StampViewModel constructor parameter, in that constructor's order. All
 * twenty-one parameter types differ, so adding, removing or reordering a StampViewModel parameter
 * means updating the fields, constructor, create, get and newInstance together; any argument list
 * left out of step stops compiling rather than silently wiring the wrong dependency.
 */
public final class StampViewModel_Factory implements Factory<StampViewModel> {
  /**
   * Source of the StampRepository; it is read once per get() call, first among all the providers.
   */
  private final Provider<StampRepository> repositoryProvider;

  private final Provider<PointEarnRepository> pointEarnRepositoryProvider;

  private final Provider<GetStampResponseUseCase> getResponseUseCaseProvider;

  private final Provider<GetPointExpiryStateFlowUseCase> getPointExpiryStateFlowUseCaseProvider;

  private final Provider<GetMineoChallengeHourFlowUseCase> getMineoChallengeHourFlowUseCaseProvider;

  private final Provider<GetCellularFlowUseCase> getCellularFlowUseCaseProvider;

  private final Provider<UpdateStampCardStateUseCase> updateCardStateUseCaseProvider;

  private final Provider<GetStampFrameChangeFlowUseCase> getFrameChangeFlowUseCaseProvider;

  private final Provider<GetAcquiredStampUseCase> getAcquiredStampUseCaseProvider;

  private final Provider<ConsumeStampUseCase> consumeUseCaseProvider;

  private final Provider<GetLossUserAttributesUseCase> getLossUserAttributesUseCaseProvider;

  private final Provider<GetPointReminderRequiredUseCase> getPointReminderRequiredUseCaseProvider;

  private final Provider<GetUserSegmentSurveyUrlUseCase> getUserSegmentSurveyUrlUseCaseProvider;

  private final Provider<AcquireActionBonusUseCase> acquireActionBonusUseCaseProvider;

  private final Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider;

  private final Provider<AcquireReferralDestinationUseCase> acquireReferralDestinationUseCaseProvider;

  private final Provider<AcquireHourlyPointUseCase> acquireHourlyPointUseCaseProvider;

  private final Provider<DebugAcquireStampUseCase> debugAcquireUseCaseProvider;

  private final Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Supplies the SavedStateHandle, the last constructor argument; like the others it is read on
   * every get() call, so each view model receives whatever handle this provider yields at that
   * moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Only stores the providers; nothing is resolved here, so a provider may rely on state that
   * exists only later, when get() is first called. No argument is checked for null, so a null
   * provider surfaces as a NullPointerException when get() calls it.
   */
  public StampViewModel_Factory(Provider<StampRepository> repositoryProvider,
      Provider<PointEarnRepository> pointEarnRepositoryProvider,
      Provider<GetStampResponseUseCase> getResponseUseCaseProvider,
      Provider<GetPointExpiryStateFlowUseCase> getPointExpiryStateFlowUseCaseProvider,
      Provider<GetMineoChallengeHourFlowUseCase> getMineoChallengeHourFlowUseCaseProvider,
      Provider<GetCellularFlowUseCase> getCellularFlowUseCaseProvider,
      Provider<UpdateStampCardStateUseCase> updateCardStateUseCaseProvider,
      Provider<GetStampFrameChangeFlowUseCase> getFrameChangeFlowUseCaseProvider,
      Provider<GetAcquiredStampUseCase> getAcquiredStampUseCaseProvider,
      Provider<ConsumeStampUseCase> consumeUseCaseProvider,
      Provider<GetLossUserAttributesUseCase> getLossUserAttributesUseCaseProvider,
      Provider<GetPointReminderRequiredUseCase> getPointReminderRequiredUseCaseProvider,
      Provider<GetUserSegmentSurveyUrlUseCase> getUserSegmentSurveyUrlUseCaseProvider,
      Provider<AcquireActionBonusUseCase> acquireActionBonusUseCaseProvider,
      Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider,
      Provider<AcquireReferralDestinationUseCase> acquireReferralDestinationUseCaseProvider,
      Provider<AcquireHourlyPointUseCase> acquireHourlyPointUseCaseProvider,
      Provider<DebugAcquireStampUseCase> debugAcquireUseCaseProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Each assignment pairs a parameter with the field of the same name; the order of these
    // assignments has no effect, only the argument order in get() and newInstance matters.
    this.repositoryProvider = repositoryProvider;
    this.pointEarnRepositoryProvider = pointEarnRepositoryProvider;
    this.getResponseUseCaseProvider = getResponseUseCaseProvider;
    this.getPointExpiryStateFlowUseCaseProvider = getPointExpiryStateFlowUseCaseProvider;
    this.getMineoChallengeHourFlowUseCaseProvider = getMineoChallengeHourFlowUseCaseProvider;
    this.getCellularFlowUseCaseProvider = getCellularFlowUseCaseProvider;
    this.updateCardStateUseCaseProvider = updateCardStateUseCaseProvider;
    this.getFrameChangeFlowUseCaseProvider = getFrameChangeFlowUseCaseProvider;
    this.getAcquiredStampUseCaseProvider = getAcquiredStampUseCaseProvider;
    this.consumeUseCaseProvider = consumeUseCaseProvider;
    this.getLossUserAttributesUseCaseProvider = getLossUserAttributesUseCaseProvider;
    this.getPointReminderRequiredUseCaseProvider = getPointReminderRequiredUseCaseProvider;
    this.getUserSegmentSurveyUrlUseCaseProvider = getUserSegmentSurveyUrlUseCaseProvider;
    this.acquireActionBonusUseCaseProvider = acquireActionBonusUseCaseProvider;
    this.updateTransferredDateUseCaseProvider = updateTransferredDateUseCaseProvider;
    this.acquireReferralDestinationUseCaseProvider = acquireReferralDestinationUseCaseProvider;
    this.acquireHourlyPointUseCaseProvider = acquireHourlyPointUseCaseProvider;
    this.debugAcquireUseCaseProvider = debugAcquireUseCaseProvider;
    this.trackUserActiveDayUseCaseProvider = trackUserActiveDayUseCaseProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    // After this last assignment the fields are final and never change, so one factory can serve
    // any number of get() calls.
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Creates a new StampViewModel on every call; the factory itself caches nothing, so any sharing
   * of dependencies across calls depends only on what the individual providers return.
   */
  @Override
  public StampViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order,
    // from the repository through to the SavedStateHandle; if one provider throws, those after it
    // are not queried and no view model is built. Each argument position must match the
    // newInstance parameter of the same type.
    return newInstance(repositoryProvider.get(), pointEarnRepositoryProvider.get(), getResponseUseCaseProvider.get(), getPointExpiryStateFlowUseCaseProvider.get(), getMineoChallengeHourFlowUseCaseProvider.get(), getCellularFlowUseCaseProvider.get(), updateCardStateUseCaseProvider.get(), getFrameChangeFlowUseCaseProvider.get(), getAcquiredStampUseCaseProvider.get(), consumeUseCaseProvider.get(), getLossUserAttributesUseCaseProvider.get(), getPointReminderRequiredUseCaseProvider.get(), getUserSegmentSurveyUrlUseCaseProvider.get(), acquireActionBonusUseCaseProvider.get(), updateTransferredDateUseCaseProvider.get(), acquireReferralDestinationUseCaseProvider.get(), acquireHourlyPointUseCaseProvider.get(), debugAcquireUseCaseProvider.get(), trackUserActiveDayUseCaseProvider.get(), remoteConfigManagerProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor; it returns a fresh factory on each
   * call and, like the constructor, does not call any provider.
   */
  public static StampViewModel_Factory create(Provider<StampRepository> repositoryProvider,
      Provider<PointEarnRepository> pointEarnRepositoryProvider,
      Provider<GetStampResponseUseCase> getResponseUseCaseProvider,
      Provider<GetPointExpiryStateFlowUseCase> getPointExpiryStateFlowUseCaseProvider,
      Provider<GetMineoChallengeHourFlowUseCase> getMineoChallengeHourFlowUseCaseProvider,
      Provider<GetCellularFlowUseCase> getCellularFlowUseCaseProvider,
      Provider<UpdateStampCardStateUseCase> updateCardStateUseCaseProvider,
      Provider<GetStampFrameChangeFlowUseCase> getFrameChangeFlowUseCaseProvider,
      Provider<GetAcquiredStampUseCase> getAcquiredStampUseCaseProvider,
      Provider<ConsumeStampUseCase> consumeUseCaseProvider,
      Provider<GetLossUserAttributesUseCase> getLossUserAttributesUseCaseProvider,
      Provider<GetPointReminderRequiredUseCase> getPointReminderRequiredUseCaseProvider,
      Provider<GetUserSegmentSurveyUrlUseCase> getUserSegmentSurveyUrlUseCaseProvider,
      Provider<AcquireActionBonusUseCase> acquireActionBonusUseCaseProvider,
      Provider<UpdateTransferredDateUseCase> updateTransferredDateUseCaseProvider,
      Provider<AcquireReferralDestinationUseCase> acquireReferralDestinationUseCaseProvider,
      Provider<AcquireHourlyPointUseCase> acquireHourlyPointUseCaseProvider,
      Provider<DebugAcquireStampUseCase> debugAcquireUseCaseProvider,
      Provider<TrackUserActiveDayUseCase> trackUserActiveDayUseCaseProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // Arguments follow the constructor's parameter list exactly; since each Provider has a
    // distinct type argument, swapping two of them fails to compile.
    return new StampViewModel_Factory(repositoryProvider, pointEarnRepositoryProvider, getResponseUseCaseProvider, getPointExpiryStateFlowUseCaseProvider, getMineoChallengeHourFlowUseCaseProvider, getCellularFlowUseCaseProvider, updateCardStateUseCaseProvider, getFrameChangeFlowUseCaseProvider, getAcquiredStampUseCaseProvider, consumeUseCaseProvider, getLossUserAttributesUseCaseProvider, getPointReminderRequiredUseCaseProvider, getUserSegmentSurveyUrlUseCaseProvider, acquireActionBonusUseCaseProvider, updateTransferredDateUseCaseProvider, acquireReferralDestinationUseCaseProvider, acquireHourlyPointUseCaseProvider, debugAcquireUseCaseProvider, trackUserActiveDayUseCaseProvider, remoteConfigManagerProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, so a caller holding the objects
   * themselves, rather than providers, can construct it using the same argument order that get()
   * uses.
   */
  public static StampViewModel newInstance(StampRepository repository,
      PointEarnRepository pointEarnRepository, GetStampResponseUseCase getResponseUseCase,
      GetPointExpiryStateFlowUseCase getPointExpiryStateFlowUseCase,
      GetMineoChallengeHourFlowUseCase getMineoChallengeHourFlowUseCase,
      GetCellularFlowUseCase getCellularFlowUseCase,
      UpdateStampCardStateUseCase updateCardStateUseCase,
      GetStampFrameChangeFlowUseCase getFrameChangeFlowUseCase,
      GetAcquiredStampUseCase getAcquiredStampUseCase, ConsumeStampUseCase consumeUseCase,
      GetLossUserAttributesUseCase getLossUserAttributesUseCase,
      GetPointReminderRequiredUseCase getPointReminderRequiredUseCase,
      GetUserSegmentSurveyUrlUseCase getUserSegmentSurveyUrlUseCase,
      AcquireActionBonusUseCase acquireActionBonusUseCase,
      UpdateTransferredDateUseCase updateTransferredDateUseCase,
      AcquireReferralDestinationUseCase acquireReferralDestinationUseCase,
      AcquireHourlyPointUseCase acquireHourlyPointUseCase, DebugAcquireStampUseCase debugAcquireUseCase,
      TrackUserActiveDayUseCase trackUserActiveDayUseCase, RemoteConfigManager remoteConfigManager,
      SavedStateHandle savedStateHandle) {
    // Passes every argument through unchanged to the StampViewModel constructor; any validation or
    // setup happens there, so a failure in that constructor propagates out of both newInstance and
    // get().
    return new StampViewModel(repository, pointEarnRepository, getResponseUseCase, getPointExpiryStateFlowUseCase, getMineoChallengeHourFlowUseCase, getCellularFlowUseCase, updateCardStateUseCase, getFrameChangeFlowUseCase, getAcquiredStampUseCase, consumeUseCase, getLossUserAttributesUseCase, getPointReminderRequiredUseCase, getUserSegmentSurveyUrlUseCase, acquireActionBonusUseCase, updateTransferredDateUseCase, acquireReferralDestinationUseCase, acquireHourlyPointUseCase, debugAcquireUseCase, trackUserActiveDayUseCase, remoteConfigManager, savedStateHandle);
  }
}
