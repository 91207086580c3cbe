/*
 * Supplies OnboardingLoginViewModel to Dagger from two providers, one for RegisterUserUseCase and
 * one for ReferralRepository. The constructor and create() only store them; get() resolves both in
 * parameter order and passes them to newInstance, the one place that calls the view model
 * constructor.
 */
package jp.lorvizo.townwifi.screen.onboarding.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.ReferralRepository;
import jp.lorvizo.townwifi.domain.usecase.user.RegisterUserUseCase;

public final class OnboardingLoginViewModel_Factory implements Factory<OnboardingLoginViewModel> {
  private final Provider<RegisterUserUseCase> registerUserUseCaseProvider;

  private final Provider<ReferralRepository> referralRepositoryProvider;

  public OnboardingLoginViewModel_Factory(
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<ReferralRepository> referralRepositoryProvider) {
    this.registerUserUseCaseProvider = registerUserUseCaseProvider;
    this.referralRepositoryProvider = referralRepositoryProvider;
  }

  @Override
  public OnboardingLoginViewModel get() {
    // Both providers are queried on every call, so each get() builds a new view model with freshly
    // resolved dependencies.
    return newInstance(registerUserUseCaseProvider.get(), referralRepositoryProvider.get());
  }

  public static OnboardingLoginViewModel_Factory create(
      Provider<RegisterUserUseCase> registerUserUseCaseProvider,
      Provider<ReferralRepository> referralRepositoryProvider) {
    // Returns a new factory per call, as each one captures its own providers.
    return new OnboardingLoginViewModel_Factory(registerUserUseCaseProvider, referralRepositoryProvider);
  }

  public static OnboardingLoginViewModel newInstance(RegisterUserUseCase registerUserUseCase,
      ReferralRepository referralRepository) {
    return new OnboardingLoginViewModel(registerUserUseCase, referralRepository);
  }
}
