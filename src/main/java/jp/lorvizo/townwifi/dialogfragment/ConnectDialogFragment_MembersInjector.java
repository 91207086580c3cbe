/*
 * Fills the statusStore field of a ConnectDialogFragment with a CaptiveStatusStore. injectMembers
 * pulls one from the held provider and passes it to the static injectStatusStore, which does the
 * assignment.
 */
package jp.lorvizo.townwifi.dialogfragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.service.captive.CaptiveStatusStore;

public final class ConnectDialogFragment_MembersInjector implements MembersInjector<ConnectDialogFragment> {
  private final Provider<CaptiveStatusStore> statusStoreProvider;

  public ConnectDialogFragment_MembersInjector(Provider<CaptiveStatusStore> statusStoreProvider) {
    this.statusStoreProvider = statusStoreProvider;
  }

  public static MembersInjector<ConnectDialogFragment> create(
      Provider<CaptiveStatusStore> statusStoreProvider) {
    return new ConnectDialogFragment_MembersInjector(statusStoreProvider);
  }

  @Override
  public void injectMembers(ConnectDialogFragment instance) {
    injectStatusStore(instance, statusStoreProvider.get());
  }

  public static void injectStatusStore(ConnectDialogFragment instance,
      CaptiveStatusStore statusStore) {
    // Writes the field directly, so statusStore must stay visible to this package. A null instance
    // throws a NullPointerException, and any earlier value is replaced.
    instance.statusStore = statusStore;
  }
}
