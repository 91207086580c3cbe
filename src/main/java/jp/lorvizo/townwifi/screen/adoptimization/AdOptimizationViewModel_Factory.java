/*
 * Supplies AdOptimizationViewModel instances for Dagger from a UserRepository and a
 * SavedStateHandle. get() resolves both providers on every call and passes them to newInstance,
 * which calls the view model constructor.
 */
package jp.lorvizo.townwifi.screen.adoptimization;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.UserRepository;

public final class AdOptimizationViewModel_Factory implements Factory<AdOptimizationViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The handle is taken from the graph each time get() runs, so every view model receives the
   * SavedStateHandle bound at that moment, not one fixed when the factory was built.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AdOptimizationViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AdOptimizationViewModel get() {
    return newInstance(userRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AdOptimizationViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AdOptimizationViewModel_Factory(userRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Public and static so a view model can be built straight from concrete arguments, without going
   * through providers.
   */
  public static AdOptimizationViewModel newInstance(UserRepository userRepository,
      SavedStateHandle savedStateHandle) {
    return new AdOptimizationViewModel(userRepository, savedStateHandle);
  }
}
