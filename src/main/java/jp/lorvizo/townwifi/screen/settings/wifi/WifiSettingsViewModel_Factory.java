/*
 * Builds WifiSettingsViewModel instances for Dagger. The factory keeps a provider of the settings
 * repository, and each get call takes a repository from that provider and passes it to
 * newInstance, which calls the view model's constructor.
 */
package jp.lorvizo.townwifi.screen.settings.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository;

public final class WifiSettingsViewModel_Factory implements Factory<WifiSettingsViewModel> {
  private final Provider<WifiSettingsRepository> repositoryProvider;

  public WifiSettingsViewModel_Factory(Provider<WifiSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WifiSettingsViewModel get() {
    // The provider is asked again on every call and nothing is cached here, so each get returns a
    // new view model.
    return newInstance(repositoryProvider.get());
  }

  public static WifiSettingsViewModel_Factory create(
      Provider<WifiSettingsRepository> repositoryProvider) {
    return new WifiSettingsViewModel_Factory(repositoryProvider);
  }

  public static WifiSettingsViewModel newInstance(WifiSettingsRepository repository) {
    return new WifiSettingsViewModel(repository);
  }
}
