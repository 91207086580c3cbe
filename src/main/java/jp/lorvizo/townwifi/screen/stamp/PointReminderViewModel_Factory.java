/*
 * Builds PointReminderViewModel instances for Dagger. The factory keeps a provider of the
 * notification settings repository, and each get call takes a repository from that provider and
 * passes it to newInstance, which calls the view model's constructor.
 */
package jp.lorvizo.townwifi.screen.stamp;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;

public final class PointReminderViewModel_Factory implements Factory<PointReminderViewModel> {
  private final Provider<NotificationSettingsRepository> repositoryProvider;

  public PointReminderViewModel_Factory(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PointReminderViewModel get() {
    // The provider is asked again on every call and nothing is cached here, so each get returns a
    // new view model.
    return newInstance(repositoryProvider.get());
  }

  public static PointReminderViewModel_Factory create(
      Provider<NotificationSettingsRepository> repositoryProvider) {
    return new PointReminderViewModel_Factory(repositoryProvider);
  }

  public static PointReminderViewModel newInstance(NotificationSettingsRepository repository) {
    return new PointReminderViewModel(repository);
  }
}
