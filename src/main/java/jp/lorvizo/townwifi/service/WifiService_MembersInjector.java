/*
 * Sets two fields of an existing WifiService, an availability repository and a network-flow use
 * case, from stored providers. injectMembers asks each provider once per call, in field order, and
 * passes the result to a static setter that assigns the field. The setters work without any
 * provider, so a caller holding ready objects can fill the fields directly.
 */
package jp.lorvizo.townwifi.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository;
import jp.lorvizo.townwifi.domain.usecase.GetWifiNetworkFlowUseCase;

public final class WifiService_MembersInjector implements MembersInjector<WifiService> {
  private final Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider;

  private final Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider;

  public WifiService_MembersInjector(
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider) {
    this.wifiAvailabilityRepositoryProvider = wifiAvailabilityRepositoryProvider;
    this.getWifiNetworkFlowUseCaseProvider = getWifiNetworkFlowUseCaseProvider;
  }

  public static MembersInjector<WifiService> create(
      Provider<WifiAvailabilityRepository> wifiAvailabilityRepositoryProvider,
      Provider<GetWifiNetworkFlowUseCase> getWifiNetworkFlowUseCaseProvider) {
    return new WifiService_MembersInjector(wifiAvailabilityRepositoryProvider, getWifiNetworkFlowUseCaseProvider);
  }

  /**
   * Each call fetches fresh values from both providers. Injecting the same service twice can
   * therefore leave it with different objects, depending on how the providers are scoped.
   */
  @Override
  public void injectMembers(WifiService instance) {
    injectWifiAvailabilityRepository(instance, wifiAvailabilityRepositoryProvider.get());
    injectGetWifiNetworkFlowUseCase(instance, getWifiNetworkFlowUseCaseProvider.get());
  }

  public static void injectWifiAvailabilityRepository(WifiService instance,
      WifiAvailabilityRepository wifiAvailabilityRepository) {
    instance.wifiAvailabilityRepository = wifiAvailabilityRepository;
  }

  public static void injectGetWifiNetworkFlowUseCase(WifiService instance,
      GetWifiNetworkFlowUseCase getWifiNetworkFlowUseCase) {
    // The field is assigned directly, so it must be visible from this package.
    instance.getWifiNetworkFlowUseCase = getWifiNetworkFlowUseCase;
  }
}
