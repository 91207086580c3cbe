/*
 * Sets WifiDetailActivity's syncWifiControlWithSystemUseCase field for Dagger: injectMembers
 * fetches a value from the stored provider and the static setter assigns it. The setter can also
 * be called directly with an existing use case.
 */
package jp.lorvizo.townwifi.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WifiDetailActivity_MembersInjector implements MembersInjector<WifiDetailActivity> {
  // Stored at construction and queried once per injectMembers call.
  private final Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider;

  public WifiDetailActivity_MembersInjector(
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider) {
    this.syncWifiControlWithSystemUseCaseProvider = syncWifiControlWithSystemUseCaseProvider;
  }

  public static MembersInjector<WifiDetailActivity> create(
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider) {
    return new WifiDetailActivity_MembersInjector(syncWifiControlWithSystemUseCaseProvider);
  }

  @Override
  public void injectMembers(WifiDetailActivity instance) {
    // A provider exception propagates and leaves the field unchanged.
    injectSyncWifiControlWithSystemUseCase(instance, syncWifiControlWithSystemUseCaseProvider.get());
  }

  public static void injectSyncWifiControlWithSystemUseCase(WifiDetailActivity instance,
      SyncWifiControlWithSystemUseCase syncWifiControlWithSystemUseCase) {
    // Replaces any value already in the field.
    instance.syncWifiControlWithSystemUseCase = syncWifiControlWithSystemUseCase;
  }
}
