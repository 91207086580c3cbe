/*
 * Builds a MineoPhoneNumberViewModel from one runtime flag plus two injected use cases, one for
 * reading phone numbers and one for registering them. Unlike the plain factories, this class has
 * no no-argument get: the caller supplies isUnlinkedOnly on each call, and the use cases come from
 * the stored providers. MineoPhoneNumberViewModel_Factory_Impl wraps this class to expose it
 * through the view model's own Factory interface.
 */
package jp.lorvizo.townwifi.screen.mineo;

import javax.inject.Provider;

import jp.lorvizo.townwifi.domain.usecase.mineo.GetMineoPhoneNumbersUseCase;
import jp.lorvizo.townwifi.domain.usecase.mineo.RegisterMineoPhoneNumberUseCase;

public final class MineoPhoneNumberViewModel_Factory {
  private final Provider<GetMineoPhoneNumbersUseCase> getPhoneNumbersUseCaseProvider;

  private final Provider<RegisterMineoPhoneNumberUseCase> registerPhoneNumberUseCaseProvider;

  public MineoPhoneNumberViewModel_Factory(
      Provider<GetMineoPhoneNumbersUseCase> getPhoneNumbersUseCaseProvider,
      Provider<RegisterMineoPhoneNumberUseCase> registerPhoneNumberUseCaseProvider) {
    this.getPhoneNumbersUseCaseProvider = getPhoneNumbersUseCaseProvider;
    this.registerPhoneNumberUseCaseProvider = registerPhoneNumberUseCaseProvider;
  }

  public MineoPhoneNumberViewModel get(boolean isUnlinkedOnly) {
    // The flag goes first, ahead of the provider values, matching the constructor's parameter
    // order, and each call yields a new view model.
    return newInstance(isUnlinkedOnly, getPhoneNumbersUseCaseProvider.get(), registerPhoneNumberUseCaseProvider.get());
  }

  public static MineoPhoneNumberViewModel_Factory create(
      Provider<GetMineoPhoneNumbersUseCase> getPhoneNumbersUseCaseProvider,
      Provider<RegisterMineoPhoneNumberUseCase> registerPhoneNumberUseCaseProvider) {
    return new MineoPhoneNumberViewModel_Factory(getPhoneNumbersUseCaseProvider, registerPhoneNumberUseCaseProvider);
  }

  public static MineoPhoneNumberViewModel newInstance(boolean isUnlinkedOnly,
      GetMineoPhoneNumbersUseCase getPhoneNumbersUseCase,
      RegisterMineoPhoneNumberUseCase registerPhoneNumberUseCase) {
    return new MineoPhoneNumberViewModel(isUnlinkedOnly, getPhoneNumbersUseCase, registerPhoneNumberUseCase);
  }
}
