/*
 * Creates AdManager objects from three ad sources: an AppLovinVideoAdProvider, a
 * GoogleVideoAdProvider and an AppLovinMrecAdProvider. Despite the field names, the fields hold
 * javax.inject Providers of those objects. get() resolves all three before calling newInstance,
 * which passes them to the AdManager constructor in that order.
 */
package jp.lorvizo.townwifi.domain.manager.ad;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinMrecAdProvider;
import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinVideoAdProvider;
import jp.lorvizo.townwifi.domain.manager.ad.google.GoogleVideoAdProvider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<AppLovinVideoAdProvider> appLovinVideoAdProvider;

  private final Provider<GoogleVideoAdProvider> googleVideoAdProvider;

  private final Provider<AppLovinMrecAdProvider> appLovinMrecAdProvider;

  public AdManager_Factory(Provider<AppLovinVideoAdProvider> appLovinVideoAdProvider,
      Provider<GoogleVideoAdProvider> googleVideoAdProvider,
      Provider<AppLovinMrecAdProvider> appLovinMrecAdProvider) {
    this.appLovinVideoAdProvider = appLovinVideoAdProvider;
    this.googleVideoAdProvider = googleVideoAdProvider;
    this.appLovinMrecAdProvider = appLovinMrecAdProvider;
  }

  @Override
  public AdManager get() {
    // The three lookups run in argument order, the video sources before the MREC one, and each
    // call gives a fresh AdManager.
    return newInstance(appLovinVideoAdProvider.get(), googleVideoAdProvider.get(), appLovinMrecAdProvider.get());
  }

  public static AdManager_Factory create(Provider<AppLovinVideoAdProvider> appLovinVideoAdProvider,
      Provider<GoogleVideoAdProvider> googleVideoAdProvider,
      Provider<AppLovinMrecAdProvider> appLovinMrecAdProvider) {
    return new AdManager_Factory(appLovinVideoAdProvider, googleVideoAdProvider, appLovinMrecAdProvider);
  }

  public static AdManager newInstance(AppLovinVideoAdProvider appLovinVideoAdProvider,
      GoogleVideoAdProvider googleVideoAdProvider, AppLovinMrecAdProvider appLovinMrecAdProvider) {
    // Every argument goes straight to the constructor without checks, so a null ad provider passed
    // here reaches AdManager unchanged.
    return new AdManager(appLovinVideoAdProvider, googleVideoAdProvider, appLovinMrecAdProvider);
  }
}
