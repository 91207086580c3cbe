/*
 * Populates three fields of MainActivity for Dagger. Each injectMembers call fetches one value
 * from each stored Provider and passes it to the matching static setter, which assigns the field
 * directly. The static setters can also be called on their own to set a single field without any
 * provider.
 */
package jp.lorvizo.townwifi.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.ad.PreloadAdUseCase;
import jp.lorvizo.townwifi.domain.usecase.wifi.CleanWifiHistoryUseCase;
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<CleanWifiHistoryUseCase> cleanWifiHistoryUseCaseProvider;

  private final Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider;

  private final Provider<PreloadAdUseCase> preloadAdUseCaseProvider;

  // Keeps the three providers without calling them; values are fetched only during injectMembers.
  public MainActivity_MembersInjector(
      Provider<CleanWifiHistoryUseCase> cleanWifiHistoryUseCaseProvider,
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider,
      Provider<PreloadAdUseCase> preloadAdUseCaseProvider) {
    this.cleanWifiHistoryUseCaseProvider = cleanWifiHistoryUseCaseProvider;
    this.syncWifiControlWithSystemUseCaseProvider = syncWifiControlWithSystemUseCaseProvider;
    this.preloadAdUseCaseProvider = preloadAdUseCaseProvider;
  }

  // Static equivalent of the constructor, taking the providers in the same order.
  public static MembersInjector<MainActivity> create(
      Provider<CleanWifiHistoryUseCase> cleanWifiHistoryUseCaseProvider,
      Provider<SyncWifiControlWithSystemUseCase> syncWifiControlWithSystemUseCaseProvider,
      Provider<PreloadAdUseCase> preloadAdUseCaseProvider) {
    return new MainActivity_MembersInjector(cleanWifiHistoryUseCaseProvider, syncWifiControlWithSystemUseCaseProvider, preloadAdUseCaseProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in this order; if a provider throws, the fields after it stay unset.
    injectCleanWifiHistoryUseCase(instance, cleanWifiHistoryUseCaseProvider.get());
    injectSyncWifiControlWithSystemUseCase(instance, syncWifiControlWithSystemUseCaseProvider.get());
    injectPreloadAdUseCase(instance, preloadAdUseCaseProvider.get());
  }

  // Each setter writes a MainActivity field directly, so that field must be visible from this
  // package.
  public static void injectCleanWifiHistoryUseCase(MainActivity instance,
      CleanWifiHistoryUseCase cleanWifiHistoryUseCase) {
    instance.cleanWifiHistoryUseCase = cleanWifiHistoryUseCase;
  }

  public static void injectSyncWifiControlWithSystemUseCase(MainActivity instance,
      SyncWifiControlWithSystemUseCase syncWifiControlWithSystemUseCase) {
    instance.syncWifiControlWithSystemUseCase = syncWifiControlWithSystemUseCase;
  }

  // Overwrites any earlier value; calling it again simply replaces the field.
  public static void injectPreloadAdUseCase(MainActivity instance,
      PreloadAdUseCase preloadAdUseCase) {
    instance.preloadAdUseCase = preloadAdUseCase;
  }
}
