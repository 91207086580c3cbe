/*
 * Builds NotificationSettingsViewModel instances for Dagger from a NotificationSettingsRepository
 * provider and a MineoRepository provider. create just stores the two providers. Each get() takes
 * one value from each provider and passes them to newInstance, which calls the constructor with
 * the settings repository first and the MineoRepository second.
 */
package jp.lorvizo.townwifi.screen.settings.notification;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.MineoRepository;
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;

public final class NotificationSettingsViewModel_Factory implements Factory<NotificationSettingsViewModel> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  private final Provider<MineoRepository> mineoRepositoryProvider;

  public NotificationSettingsViewModel_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<MineoRepository> mineoRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mineoRepositoryProvider = mineoRepositoryProvider;
  }

  @Override
  public NotificationSettingsViewModel get() {
    // The providers are asked afresh on every call, so any reuse of repository instances across
    // view models depends on the providers and not on this factory.
    return newInstance(repositoryProvider.get(), mineoRepositoryProvider.get());
  }

  public static NotificationSettingsViewModel_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider,
      Provider<MineoRepository> mineoRepositoryProvider) {
    return new NotificationSettingsViewModel_Factory(repositoryProvider, mineoRepositoryProvider);
  }

  public static NotificationSettingsViewModel newInstance(NotificationSettingsRepository repository,
      MineoRepository mineoRepository) {
    return new NotificationSettingsViewModel(repository, mineoRepository);
  }
}
