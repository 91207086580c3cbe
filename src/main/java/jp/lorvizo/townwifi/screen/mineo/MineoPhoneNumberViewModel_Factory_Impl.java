/*
 * Adapts MineoPhoneNumberViewModel_Factory to the MineoPhoneNumberViewModel.Factory interface.
 * Callers pass isUnlinkedOnly through create, and the delegate supplies the injected use cases.
 */
package jp.lorvizo.townwifi.screen.mineo;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class MineoPhoneNumberViewModel_Factory_Impl implements MineoPhoneNumberViewModel.Factory {
  private final MineoPhoneNumberViewModel_Factory delegateFactory;

  MineoPhoneNumberViewModel_Factory_Impl(MineoPhoneNumberViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MineoPhoneNumberViewModel create(boolean isUnlinkedOnly) {
    return delegateFactory.get(isUnlinkedOnly);
  }

  /**
   * Both static create methods wrap one new adapter in an InstanceFactory, so the returned
   * provider yields that same adapter each time. They differ only in the provider type they
   * return.
   */
  public static Provider<MineoPhoneNumberViewModel.Factory> create(
      MineoPhoneNumberViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MineoPhoneNumberViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MineoPhoneNumberViewModel.Factory> createFactoryProvider(
      MineoPhoneNumberViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new MineoPhoneNumberViewModel_Factory_Impl(delegateFactory));
  }
}
