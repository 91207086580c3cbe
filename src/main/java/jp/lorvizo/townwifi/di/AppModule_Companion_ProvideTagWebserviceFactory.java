/*
 * Hands Dagger a TagWebservice that AppModule.Companion.provideTagWebservice builds from the
 * Retrofit the held provider yields. get() does the lookup, create wraps a provider, and the
 * static method calls the module directly.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.webservice.TagWebservice;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideTagWebserviceFactory implements Factory<TagWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_Companion_ProvideTagWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TagWebservice get() {
    return provideTagWebservice(retrofitProvider.get());
  }

  public static AppModule_Companion_ProvideTagWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_Companion_ProvideTagWebserviceFactory(retrofitProvider);
  }

  public static TagWebservice provideTagWebservice(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so null is never injected.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTagWebservice(retrofit));
  }
}
