/*
 * Produces UserWebservice objects for Dagger from a Retrofit supplied through one provider, and
 * leaves the actual construction to AppModule.Companion.provideUserWebservice.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.webservice.UserWebservice;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideUserWebserviceFactory implements Factory<UserWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_Companion_ProvideUserWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserWebservice get() {
    // The Retrofit is fetched on every call, so the service always follows whichever Retrofit
    // binding the provider was wired to at create time.
    return provideUserWebservice(retrofitProvider.get());
  }

  public static AppModule_Companion_ProvideUserWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_Companion_ProvideUserWebserviceFactory(retrofitProvider);
  }

  public static UserWebservice provideUserWebservice(Retrofit retrofit) {
    // A null result fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideUserWebservice(retrofit));
  }
}
