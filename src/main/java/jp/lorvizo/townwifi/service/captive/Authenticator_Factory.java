/*
 * Creates Authenticator objects through constructor injection. The three providers are kept from
 * construction. Each get call pulls one value from each provider and passes them to newInstance,
 * which calls the Authenticator constructor. This class keeps no built instance, so every get
 * produces a new Authenticator. newInstance can also be called with ready objects, skipping the
 * providers.
 */
package jp.lorvizo.townwifi.service.captive;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.WifiRepository;
import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository;
import jp.lorvizo.townwifi.domain.manager.MoogleManager;

public final class Authenticator_Factory implements Factory<Authenticator> {
  private final Provider<MoogleManager> moogleManagerProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<WifiSettingsRepository> wifiSettingsRepositoryProvider;

  public Authenticator_Factory(Provider<MoogleManager> moogleManagerProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<WifiSettingsRepository> wifiSettingsRepositoryProvider) {
    this.moogleManagerProvider = moogleManagerProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.wifiSettingsRepositoryProvider = wifiSettingsRepositoryProvider;
  }

  /**
   * All three providers are asked on every call, even when get is called repeatedly.
   */
  @Override
  public Authenticator get() {
    return newInstance(moogleManagerProvider.get(), wifiRepositoryProvider.get(), wifiSettingsRepositoryProvider.get());
  }

  public static Authenticator_Factory create(Provider<MoogleManager> moogleManagerProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<WifiSettingsRepository> wifiSettingsRepositoryProvider) {
    return new Authenticator_Factory(moogleManagerProvider, wifiRepositoryProvider, wifiSettingsRepositoryProvider);
  }

  /**
   * The arguments reach the constructor in the same order as the provider fields, and none is
   * checked for null here.
   */
  public static Authenticator newInstance(MoogleManager moogleManager,
      WifiRepository wifiRepository, WifiSettingsRepository wifiSettingsRepository) {
    return new Authenticator(moogleManager, wifiRepository, wifiSettingsRepository);
  }
}
