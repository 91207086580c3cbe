/*
 * Supplies SyncWifiUseCase objects for Dagger from three dependencies: a WifiRepository, a
 * TagRepository and a MoogleManager. create() stores the three providers, get() resolves all of
 * them on each call, and newInstance passes them unchanged to the use case constructor.
 */
package jp.lorvizo.townwifi.domain.usecase.wifi;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.TagRepository;
import jp.lorvizo.townwifi.data.repository.WifiRepository;
import jp.lorvizo.townwifi.domain.manager.MoogleManager;

public final class SyncWifiUseCase_Factory implements Factory<SyncWifiUseCase> {
  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<TagRepository> tagRepositoryProvider;

  private final Provider<MoogleManager> moogleManagerProvider;

  public SyncWifiUseCase_Factory(Provider<WifiRepository> wifiRepositoryProvider,
      Provider<TagRepository> tagRepositoryProvider,
      Provider<MoogleManager> moogleManagerProvider) {
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.tagRepositoryProvider = tagRepositoryProvider;
    this.moogleManagerProvider = moogleManagerProvider;
  }

  @Override
  public SyncWifiUseCase get() {
    // Java evaluates these calls left to right, so the wifi repository is obtained first, then the
    // tag repository, then the MoogleManager. If any provider throws, the constructor never runs.
    return newInstance(wifiRepositoryProvider.get(), tagRepositoryProvider.get(), moogleManagerProvider.get());
  }

  public static SyncWifiUseCase_Factory create(Provider<WifiRepository> wifiRepositoryProvider,
      Provider<TagRepository> tagRepositoryProvider,
      Provider<MoogleManager> moogleManagerProvider) {
    return new SyncWifiUseCase_Factory(wifiRepositoryProvider, tagRepositoryProvider, moogleManagerProvider);
  }

  /**
   * Parameter order mirrors the constructor's, and because the three types differ, a swapped
   * argument fails to compile rather than slipping through.
   */
  public static SyncWifiUseCase newInstance(WifiRepository wifiRepository,
      TagRepository tagRepository, MoogleManager moogleManager) {
    return new SyncWifiUseCase(wifiRepository, tagRepository, moogleManager);
  }
}
