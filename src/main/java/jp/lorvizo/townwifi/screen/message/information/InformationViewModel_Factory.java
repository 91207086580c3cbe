/*
 * Builds an InformationViewModel for Dagger from two providers, one for the information repository
 * and one for an Android Context. Each get call pulls a value from both providers and hands them
 * to the view model constructor, so whether those dependencies are shared depends only on how the
 * providers are scoped.
 */
package jp.lorvizo.townwifi.screen.message.information;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.InformationRepository;

public final class InformationViewModel_Factory implements Factory<InformationViewModel> {
  private final Provider<InformationRepository> informationRepositoryProvider;

  private final Provider<Context> contextProvider;

  public InformationViewModel_Factory(
      Provider<InformationRepository> informationRepositoryProvider,
      Provider<Context> contextProvider) {
    this.informationRepositoryProvider = informationRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public InformationViewModel get() {
    // The repository provider is read before the context provider, which matches the constructor's
    // parameter order, and every call builds a new view model.
    return newInstance(informationRepositoryProvider.get(), contextProvider.get());
  }

  public static InformationViewModel_Factory create(
      Provider<InformationRepository> informationRepositoryProvider,
      Provider<Context> contextProvider) {
    return new InformationViewModel_Factory(informationRepositoryProvider, contextProvider);
  }

  public static InformationViewModel newInstance(InformationRepository informationRepository,
      Context context) {
    return new InformationViewModel(informationRepository, context);
  }
}
