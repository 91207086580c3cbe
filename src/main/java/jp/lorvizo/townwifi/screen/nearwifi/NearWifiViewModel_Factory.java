/*
 * Builds NearWifiViewModel instances for Dagger from seven providers, one per constructor
 * dependency. The constructor and the static create method only store the providers, and nothing
 * is resolved until get() runs. get() asks each provider for a value and hands all seven to
 * newInstance, the single place that calls the view model constructor. Because providers are kept
 * instead of values, every get() call resolves its dependencies again, so whether two view models
 * share an object is decided by the providers, not here.
 */
package jp.lorvizo.townwifi.screen.nearwifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository;
import jp.lorvizo.townwifi.data.repository.MapRepository;
import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository;
import jp.lorvizo.townwifi.data.repository.WifiScanRepository;
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager;
import jp.lorvizo.townwifi.domain.usecase.location.GetLocationFlowUseCase;
import jp.lorvizo.townwifi.service.captive.CaptiveStatusStore;

public final class NearWifiViewModel_Factory implements Factory<NearWifiViewModel> {
  private final Provider<GetLocationFlowUseCase> getLocationFlowUseCaseProvider;

  private final Provider<WifiScanRepository> wifiScanRepositoryProvider;

  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider;

  private final Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider;

  private final Provider<CaptiveStatusStore> captiveStatusStoreProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public NearWifiViewModel_Factory(Provider<GetLocationFlowUseCase> getLocationFlowUseCaseProvider,
      Provider<WifiScanRepository> wifiScanRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider,
      Provider<CaptiveStatusStore> captiveStatusStoreProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    // The providers are stored without null checks, so a null one fails only later, when get()
    // dereferences it.
    this.getLocationFlowUseCaseProvider = getLocationFlowUseCaseProvider;
    this.wifiScanRepositoryProvider = wifiScanRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.wifiAvailabilityRepositoryProvider = wifiAvailabilityRepositoryProvider;
    this.locationAvailabilityRepositoryProvider = locationAvailabilityRepositoryProvider;
    this.captiveStatusStoreProvider = captiveStatusStoreProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public NearWifiViewModel get() {
    // Providers are queried left to right in constructor parameter order, and each call yields a
    // new NearWifiViewModel; any caching of the result happens outside this class.
    return newInstance(getLocationFlowUseCaseProvider.get(), wifiScanRepositoryProvider.get(), mapRepositoryProvider.get(), wifiAvailabilityRepositoryProvider.get(), locationAvailabilityRepositoryProvider.get(), captiveStatusStoreProvider.get(), remoteConfigManagerProvider.get());
  }

  /**
   * Unlike the no-dependency factories, which return one shared instance, this returns a new
   * factory on each call because each one captures the given providers.
   */
  public static NearWifiViewModel_Factory create(
      Provider<GetLocationFlowUseCase> getLocationFlowUseCaseProvider,
      Provider<WifiScanRepository> wifiScanRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<LocationAvailabilityRepository> locationAvailabilityRepositoryProvider,
      Provider<CaptiveStatusStore> captiveStatusStoreProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new NearWifiViewModel_Factory(getLocationFlowUseCaseProvider, wifiScanRepositoryProvider, mapRepositoryProvider, wifiAvailabilityRepositoryProvider, locationAvailabilityRepositoryProvider, captiveStatusStoreProvider, remoteConfigManagerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so code that holds the objects themselves can
   * build the view model without providers; get() also routes through here, so a constructor
   * change needs editing in one spot.
   */
  public static NearWifiViewModel newInstance(GetLocationFlowUseCase getLocationFlowUseCase,
      WifiScanRepository wifiScanRepository, MapRepository mapRepository,
      WifiAvailabilityRepository wifiAvailabilityRepository,
      LocationAvailabilityRepository locationAvailabilityRepository,
      CaptiveStatusStore captiveStatusStore, RemoteConfigManager remoteConfigManager) {
    return new NearWifiViewModel(getLocationFlowUseCase, wifiScanRepository, mapRepository, wifiAvailabilityRepository, locationAvailabilityRepository, captiveStatusStore, remoteConfigManager);
  }
}
