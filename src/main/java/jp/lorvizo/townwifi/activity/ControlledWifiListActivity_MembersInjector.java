/*
 * Fills ControlledWifiListActivity's syncWifiControlWithSystemUseCase field through Dagger's
 * MembersInjector contract. A caller can build an instance with create and call injectMembers,
 * which pulls one value from the held Provider. It can also call the static setter directly with a
 * use case it already has.
 */
package jp.lorvizo.townwifi.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ControlledWifiListActivity_MembersInjector implements MembersInjector<ControlledWifiListActivity> {
  // Queried on every injectMembers call, not once at construction.
  private final Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider;

  public ControlledWifiListActivity_MembersInjector(
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider) {
    this.syncWifiControlWithSystemUseCaseProvider = syncWifiControlWithSystemUseCaseProvider;
  }

  public static MembersInjector<ControlledWifiListActivity> create(
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider) {
    return new ControlledWifiListActivity_MembersInjector(syncWifiControlWithSystemUseCaseProvider);
  }

  @Override
  public void injectMembers(ControlledWifiListActivity instance) {
    // If get throws, the field is left unassigned.
    injectSyncWifiControlWithSystemUseCase(instance, syncWifiControlWithSystemUseCaseProvider.get());
  }

  public static void injectSyncWifiControlWithSystemUseCase(
      ControlledWifiListActivity instance,
      SyncWifiControlWithSystemUseCase syncWifiControlWithSystemUseCase) {
    // Writes the field directly, so the field must be visible from this package.
    instance.syncWifiControlWithSystemUseCase = syncWifiControlWithSystemUseCase;
  }
}
