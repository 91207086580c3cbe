/*
 * Sets HelpActivity's userRepository field for Dagger: injectMembers asks the stored Provider for
 * a UserRepository and hands it to the static setter, which assigns it directly.
 */
package jp.lorvizo.townwifi.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.UserRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  // Read on each injectMembers call; the constructor only stores it.
  private final Provider<UserRepository> userRepositoryProvider;

  public HelpActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new HelpActivity_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(HelpActivity instance, UserRepository userRepository) {
    // Direct assignment, so the field must be reachable from this package.
    instance.userRepository = userRepository;
  }
}
