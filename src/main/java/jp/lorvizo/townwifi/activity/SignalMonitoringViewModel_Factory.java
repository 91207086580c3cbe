/*
 * Creates a SignalMonitoringViewModel for Dagger from one WifiSettingsRepository: get queries the
 * stored provider and passes the result to newInstance, which calls the constructor.
 */
package jp.lorvizo.townwifi.activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignalMonitoringViewModel_Factory implements Factory<SignalMonitoringViewModel> {
  // Queried on each get call, not at construction.
  private final Provider<WifiSettingsRepository> settingsRepositoryProvider;

  public SignalMonitoringViewModel_Factory(
      Provider<WifiSettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SignalMonitoringViewModel get() {
    // Builds a new view model on every call.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static SignalMonitoringViewModel_Factory create(
      Provider<WifiSettingsRepository> settingsRepositoryProvider) {
    return new SignalMonitoringViewModel_Factory(settingsRepositoryProvider);
  }

  // Lets callers that already hold a repository skip the provider.
  public static SignalMonitoringViewModel newInstance(WifiSettingsRepository settingsRepository) {
    return new SignalMonitoringViewModel(settingsRepository);
  }
}
