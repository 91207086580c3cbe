/*
 * Supplies the Retrofit made by AppModule.Companion.provideSecureApiRetrofit to Dagger, and builds
 * it from a RetrofitFactory and an ApiTokenAdapter taken from the two providers it holds. The
 * instance form serves the object graph through get(). The static create and
 * provideSecureApiRetrofit let callers build the factory or call the module method directly.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.ApiTokenAdapter;
import jp.lorvizo.townwifi.data.network.RetrofitFactory;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideSecureApiRetrofitFactory implements Factory<Retrofit> {
  private final Provider<RetrofitFactory> factoryProvider;

  private final Provider<ApiTokenAdapter> apiTokenAdapterProvider;

  public AppModule_Companion_ProvideSecureApiRetrofitFactory(
      Provider<RetrofitFactory> factoryProvider, Provider<ApiTokenAdapter> apiTokenAdapterProvider) {
    this.factoryProvider = factoryProvider;
    this.apiTokenAdapterProvider = apiTokenAdapterProvider;
  }

  @Override
  public Retrofit get() {
    // Each call takes fresh values from both providers, the RetrofitFactory first, and this class
    // caches nothing.
    return provideSecureApiRetrofit(factoryProvider.get(), apiTokenAdapterProvider.get());
  }

  public static AppModule_Companion_ProvideSecureApiRetrofitFactory create(
      Provider<RetrofitFactory> factoryProvider, Provider<ApiTokenAdapter> apiTokenAdapterProvider) {
    return new AppModule_Companion_ProvideSecureApiRetrofitFactory(factoryProvider, apiTokenAdapterProvider);
  }

  public static Retrofit provideSecureApiRetrofit(RetrofitFactory factory,
      ApiTokenAdapter apiTokenAdapter) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideSecureApiRetrofit(factory, apiTokenAdapter));
  }
}
