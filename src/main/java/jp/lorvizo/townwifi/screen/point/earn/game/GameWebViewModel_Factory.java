/*
 * Builds GameWebViewModel objects from a single AdManager provider. get() resolves the provider
 * and passes the result to the constructor. create() wraps a provider in a new factory, and
 * newInstance() builds from an AdManager that is already resolved.
 */
package jp.lorvizo.townwifi.screen.point.earn.game;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.manager.ad.AdManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GameWebViewModel_Factory implements Factory<GameWebViewModel> {
  private final Provider<AdManager> adManagerProvider;

  public GameWebViewModel_Factory(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public GameWebViewModel get() {
    // A new view model is built on each call. Whether the AdManager is shared between them depends
    // on the provider.
    return newInstance(adManagerProvider.get());
  }

  public static GameWebViewModel_Factory create(Provider<AdManager> adManagerProvider) {
    return new GameWebViewModel_Factory(adManagerProvider);
  }

  public static GameWebViewModel newInstance(AdManager adManager) {
    return new GameWebViewModel(adManager);
  }
}
