/*
 * Builds OfferViewModel instances for Dagger from two stored providers, one for the offer
 * repository and one for SavedStateHandle. The providers are read only when get() runs, so each
 * call yields a view model wired with whatever they return at that moment. create() wraps the
 * providers in a factory, while newInstance() takes values that are already resolved and skips the
 * providers.
 */
package jp.lorvizo.townwifi.screen.point.earn.offer;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.OfferRepository;

public final class OfferViewModel_Factory implements Factory<OfferViewModel> {
  private final Provider<OfferRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public OfferViewModel_Factory(Provider<OfferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public OfferViewModel get() {
    // Providers are queried in constructor order, repository first, and a new OfferViewModel is
    // made on every call because nothing is cached here.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static OfferViewModel_Factory create(Provider<OfferRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new OfferViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static OfferViewModel newInstance(OfferRepository repository,
      SavedStateHandle savedStateHandle) {
    return new OfferViewModel(repository, savedStateHandle);
  }
}
