/*
 * Builds SlowWifiViewModel instances for Dagger. The factory keeps a provider of the settings
 * repository, and each get call takes a repository from that provider and passes it to
 * newInstance, which calls the view model's constructor with it.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.slow;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository;

public final class SlowWifiViewModel_Factory implements Factory<SlowWifiViewModel> {
  private final Provider<WifiSettingsRepository> settingsRepositoryProvider;

  public SlowWifiViewModel_Factory(Provider<WifiSettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public SlowWifiViewModel get() {
    // The provider is queried again on each call and nothing is stored, so every get produces a
    // separate view model.
    return newInstance(settingsRepositoryProvider.get());
  }

  public static SlowWifiViewModel_Factory create(
      Provider<WifiSettingsRepository> settingsRepositoryProvider) {
    return new SlowWifiViewModel_Factory(settingsRepositoryProvider);
  }

  public static SlowWifiViewModel newInstance(WifiSettingsRepository settingsRepository) {
    return new SlowWifiViewModel(settingsRepository);
  }
}
