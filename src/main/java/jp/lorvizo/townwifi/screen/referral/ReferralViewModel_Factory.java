/*
 * Builds ReferralViewModel instances for Dagger from a ReferralRepository provider and a
 * SavedStateHandle provider. create only stores the providers. Each get() asks both for a value
 * and passes them to newInstance, the single call site of the constructor, with the repository
 * first.
 */
package jp.lorvizo.townwifi.screen.referral;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.ReferralRepository;

public final class ReferralViewModel_Factory implements Factory<ReferralViewModel> {
  private final Provider<ReferralRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ReferralViewModel_Factory(Provider<ReferralRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ReferralViewModel get() {
    // Both providers are queried on every call, so each view model gets whatever handle the
    // provider yields at that moment rather than one cached here.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static ReferralViewModel_Factory create(
      Provider<ReferralRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ReferralViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  public static ReferralViewModel newInstance(ReferralRepository repository,
      SavedStateHandle savedStateHandle) {
    return new ReferralViewModel(repository, savedStateHandle);
  }
}
