/*
 * Provides WifiWebservice to the object graph by feeding the Retrofit from its provider into
 * AppModule.Companion.provideWifiWebservice.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.webservice.WifiWebservice;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideWifiWebserviceFactory implements Factory<WifiWebservice> {
  /**
   * Queried once per get() call; the field is final, so the source of the Retrofit cannot change
   * after construction.
   */
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_Companion_ProvideWifiWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WifiWebservice get() {
    return provideWifiWebservice(retrofitProvider.get());
  }

  public static AppModule_Companion_ProvideWifiWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_Companion_ProvideWifiWebserviceFactory(retrofitProvider);
  }

  public static WifiWebservice provideWifiWebservice(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideWifiWebservice(retrofit));
  }
}
