/*
 * Builds the TransferWebservice binding: get() reads a Retrofit from the stored provider and hands
 * it to AppModule.Companion.provideTransferWebservice. The static create and
 * provideTransferWebservice let the same path run without holding an instance first.
 */
package jp.lorvizo.townwifi.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.network.webservice.TransferWebservice;

import retrofit2.Retrofit;

public final class AppModule_Companion_ProvideTransferWebserviceFactory implements Factory<TransferWebservice> {
  private final Provider<Retrofit> retrofitProvider;

  public AppModule_Companion_ProvideTransferWebserviceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransferWebservice get() {
    return provideTransferWebservice(retrofitProvider.get());
  }

  public static AppModule_Companion_ProvideTransferWebserviceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_Companion_ProvideTransferWebserviceFactory(retrofitProvider);
  }

  public static TransferWebservice provideTransferWebservice(Retrofit retrofit) {
    // The module's return value must be non-null, because checkNotNullFromProvides throws a
    // NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideTransferWebservice(retrofit));
  }
}
