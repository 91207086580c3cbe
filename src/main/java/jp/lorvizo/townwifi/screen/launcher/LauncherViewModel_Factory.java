/*
 * Supplies LauncherViewModel instances for Dagger. It holds a provider of the onboarding use case,
 * and on each get it fetches a use case from that provider and passes it to newInstance, which
 * calls the LauncherViewModel constructor.
 */
package jp.lorvizo.townwifi.screen.launcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.CollectOnboardingPagesUseCase;

public final class LauncherViewModel_Factory implements Factory<LauncherViewModel> {
  private final Provider<CollectOnboardingPagesUseCase> collectOnboardingPagesUseCaseProvider;

  public LauncherViewModel_Factory(
      Provider<CollectOnboardingPagesUseCase> collectOnboardingPagesUseCaseProvider) {
    this.collectOnboardingPagesUseCaseProvider = collectOnboardingPagesUseCaseProvider;
  }

  @Override
  public LauncherViewModel get() {
    return newInstance(collectOnboardingPagesUseCaseProvider.get());
  }

  /**
   * create and newInstance let code build the factory or the ViewModel directly; newInstance takes
   * a ready use case and bypasses the provider.
   */
  public static LauncherViewModel_Factory create(
      Provider<CollectOnboardingPagesUseCase> collectOnboardingPagesUseCaseProvider) {
    return new LauncherViewModel_Factory(collectOnboardingPagesUseCaseProvider);
  }

  public static LauncherViewModel newInstance(
      CollectOnboardingPagesUseCase collectOnboardingPagesUseCase) {
    return new LauncherViewModel(collectOnboardingPagesUseCase);
  }
}
