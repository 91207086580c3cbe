/*
 * Supplies TrafficWebservice instances for the object graph by passing the Retrofit from its
 * single provider to AppModule.Companion.provideTrafficWebservice.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.webservice.TrafficWebservice;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideTrafficWebserviceFactory implements Factory<TrafficWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_Companion_ProvideTrafficWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrafficWebservice get() {
    // No result is kept, so each call reaches the provider and the module method again; reuse of a
    // single TrafficWebservice has to come from outside this class.
    return provideTrafficWebservice(retrofitProvider.get());
  }

  public static AppModule_Companion_ProvideTrafficWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_Companion_ProvideTrafficWebserviceFactory(retrofitProvider);
  }

  public static TrafficWebservice provideTrafficWebservice(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTrafficWebservice(retrofit));
  }
}
