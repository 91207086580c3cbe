/*
 * Sets the two repository fields of an existing WifiScanService. The two providers are stored when
 * the object is built. injectMembers calls get on the scan repository provider first and then on
 * the availability provider. It hands each value to a static setter that writes the field. The
 * setters can also be called alone to set one field.
 */
package jp.lorvizo.townwifi.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository;
import jp.lorvizo.townwifi.data.repository.WifiScanRepository;

public final class WifiScanService_MembersInjector implements MembersInjector<WifiScanService> {
  private final Provider<WifiScanRepository> wifiScanRepositoryProvider;

  private final Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider;

  public WifiScanService_MembersInjector(
      Provider<WifiScanRepository> wifiScanRepositoryProvider,
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider) {
    this.wifiScanRepositoryProvider = wifiScanRepositoryProvider;
    this.wifiAvailabilityRepositoryProvider = wifiAvailabilityRepositoryProvider;
  }

  public static MembersInjector<WifiScanService> create(
      Provider<WifiScanRepository> wifiScanRepositoryProvider,
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider) {
    return new WifiScanService_MembersInjector(wifiScanRepositoryProvider, wifiAvailabilityRepositoryProvider);
  }

  /**
   * If the first get throws, neither field changes. If the second throws, only wifiScanRepository
   * has been replaced.
   */
  @Override
  public void injectMembers(WifiScanService instance) {
    injectWifiScanRepository(instance, wifiScanRepositoryProvider.get());
    injectWifiAvailabilityRepository(instance, wifiAvailabilityRepositoryProvider.get());
  }

  public static void injectWifiScanRepository(WifiScanService instance,
      WifiScanRepository wifiScanRepository) {
    // This is a direct field write, so the field in WifiScanService cannot be private.
    instance.wifiScanRepository = wifiScanRepository;
  }

  public static void injectWifiAvailabilityRepository(WifiScanService instance,
      WifiAvailabilityRepository wifiAvailabilityRepository) {
    instance.wifiAvailabilityRepository = wifiAvailabilityRepository;
  }
}
