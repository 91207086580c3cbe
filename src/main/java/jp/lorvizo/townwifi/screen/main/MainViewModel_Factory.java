/*
 * Builds MainViewModel for Dagger from ten providers: two repositories, a remote config manager,
 * six use cases and a SavedStateHandle. The constructor only stores the providers. get pulls one
 * value from each and hands them to newInstance, which forwards them in the same order to the
 * MainViewModel constructor. create builds the factory from the same ten providers.
 */
package jp.lorvizo.townwifi.screen.main;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.MainRepository;
import jp.lorvizo.townwifi.data.repository.StampRepository;
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager;
import jp.lorvizo.townwifi.domain.usecase.AcquireLaunchPointUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetOtherBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.badge.GetPointEarnBadgeValueFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.AcquireStampAcquisitionPointUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampFullBalloonVisibleFlowUseCase;
import jp.lorvizo.townwifi.domain.usecase.stamp.GetStampTutorialEntrancePointsUseCase;

/**
 * Holds no state beyond its ten final provider fields, so one factory can serve repeated get
 * calls; no value is cached between them.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each field is read only inside get and, being final, is never replaced after construction.
   */
  private final Provider<MainRepository> repositoryProvider;

  private final Provider<StampRepository> stampRepositoryProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<GetPointEarnBadgeValueFlowUseCase> getPointEarnBadgeValueFlowUseCaseProvider;

  private final Provider<GetOtherBadgeValueFlowUseCase> getOtherBadgeValueFlowUseCaseProvider;

  private final Provider<GetStampTutorialEntrancePointsUseCase> getStampTutorialEntrancePointsUseCaseProvider;

  private final Provider<AcquireLaunchPointUseCase> acquireLaunchPointUseCaseProvider;

  private final Provider<AcquireStampAcquisitionPointUseCase> acquireStampAcquisitionPointUseCaseProvider;

  private final Provider<GetStampFullBalloonVisibleFlowUseCase> getStampFullBalloonVisibleFlowUseCaseProvider;

  /**
   * The SavedStateHandle is requested like the other dependencies, so whoever supplies this
   * provider decides which handle each MainViewModel receives.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Adding a dependency to MainViewModel means adding a field, a constructor parameter, and
   * matching arguments in get, create and newInstance, all in the same position.
   */
  public MainViewModel_Factory(Provider<MainRepository> repositoryProvider,
      Provider<StampRepository> stampRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<GetPointEarnBadgeValueFlowUseCase> getPointEarnBadgeValueFlowUseCaseProvider,
      Provider<GetOtherBadgeValueFlowUseCase> getOtherBadgeValueFlowUseCaseProvider,
      Provider<GetStampTutorialEntrancePointsUseCase> getStampTutorialEntrancePointsUseCaseProvider,
      Provider<AcquireLaunchPointUseCase> acquireLaunchPointUseCaseProvider,
      Provider<AcquireStampAcquisitionPointUseCase> acquireStampAcquisitionPointUseCaseProvider,
      Provider<GetStampFullBalloonVisibleFlowUseCase> getStampFullBalloonVisibleFlowUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.stampRepositoryProvider = stampRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.getPointEarnBadgeValueFlowUseCaseProvider = getPointEarnBadgeValueFlowUseCaseProvider;
    this.getOtherBadgeValueFlowUseCaseProvider = getOtherBadgeValueFlowUseCaseProvider;
    this.getStampTutorialEntrancePointsUseCaseProvider = getStampTutorialEntrancePointsUseCaseProvider;
    this.acquireLaunchPointUseCaseProvider = acquireLaunchPointUseCaseProvider;
    this.acquireStampAcquisitionPointUseCaseProvider = acquireStampAcquisitionPointUseCaseProvider;
    this.getStampFullBalloonVisibleFlowUseCaseProvider = getStampFullBalloonVisibleFlowUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Every call returns a new MainViewModel built from fresh provider lookups; keeping one instance
   * across calls is left to whoever calls get.
   */
  @Override
  public MainViewModel get() {
    // Arguments are evaluated left to right, so each provider is asked once per MainViewModel in
    // this order; if any provider throws, no MainViewModel is created.
    return newInstance(repositoryProvider.get(), stampRepositoryProvider.get(), remoteConfigManagerProvider.get(), getPointEarnBadgeValueFlowUseCaseProvider.get(), getOtherBadgeValueFlowUseCaseProvider.get(), getStampTutorialEntrancePointsUseCaseProvider.get(), acquireLaunchPointUseCaseProvider.get(), acquireStampAcquisitionPointUseCaseProvider.get(), getStampFullBalloonVisibleFlowUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static MainViewModel_Factory create(Provider<MainRepository> repositoryProvider,
      Provider<StampRepository> stampRepositoryProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<GetPointEarnBadgeValueFlowUseCase> getPointEarnBadgeValueFlowUseCaseProvider,
      Provider<GetOtherBadgeValueFlowUseCase> getOtherBadgeValueFlowUseCaseProvider,
      Provider<GetStampTutorialEntrancePointsUseCase> getStampTutorialEntrancePointsUseCaseProvider,
      Provider<AcquireLaunchPointUseCase> acquireLaunchPointUseCaseProvider,
      Provider<AcquireStampAcquisitionPointUseCase> acquireStampAcquisitionPointUseCaseProvider,
      Provider<GetStampFullBalloonVisibleFlowUseCase> getStampFullBalloonVisibleFlowUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // create adds no checks: null providers are stored as given and fail only when get calls them.
    return new MainViewModel_Factory(repositoryProvider, stampRepositoryProvider, remoteConfigManagerProvider, getPointEarnBadgeValueFlowUseCaseProvider, getOtherBadgeValueFlowUseCaseProvider, getStampTutorialEntrancePointsUseCaseProvider, acquireLaunchPointUseCaseProvider, acquireStampAcquisitionPointUseCaseProvider, getStampFullBalloonVisibleFlowUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Takes ready values instead of providers, so it can build a MainViewModel without this factory,
   * for example with hand-made dependencies; it adds no checks of its own.
   */
  public static MainViewModel newInstance(MainRepository repository,
      StampRepository stampRepository, RemoteConfigManager remoteConfigManager,
      GetPointEarnBadgeValueFlowUseCase getPointEarnBadgeValueFlowUseCase,
      GetOtherBadgeValueFlowUseCase getOtherBadgeValueFlowUseCase,
      GetStampTutorialEntrancePointsUseCase getStampTutorialEntrancePointsUseCase,
      AcquireLaunchPointUseCase acquireLaunchPointUseCase,
      AcquireStampAcquisitionPointUseCase acquireStampAcquisitionPointUseCase,
      GetStampFullBalloonVisibleFlowUseCase getStampFullBalloonVisibleFlowUseCase,
      SavedStateHandle savedStateHandle) {
    return new MainViewModel(repository, stampRepository, remoteConfigManager, getPointEarnBadgeValueFlowUseCase, getOtherBadgeValueFlowUseCase, getStampTutorialEntrancePointsUseCase, acquireLaunchPointUseCase, acquireStampAcquisitionPointUseCase, getStampFullBalloonVisibleFlowUseCase, savedStateHandle);
  }
}
