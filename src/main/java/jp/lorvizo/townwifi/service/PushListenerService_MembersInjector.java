/*
 * Fills four fields of an existing PushListenerService from Dagger providers. The constructor, or
 * the static create shortcut, stores one Provider per dependency. injectMembers then calls get on
 * each provider in a fixed order and passes each value to a static setter that assigns the
 * matching field. The static setters can also be called on their own to set a single field without
 * touching the other providers. The fields are assigned rather than passed to a constructor, so
 * the service object must already exist before injection runs.
 */
package jp.lorvizo.townwifi.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository;
import jp.lorvizo.townwifi.domain.usecase.user.FillDeviceTokenToUserUseCase;
import jp.lorvizo.townwifi.util.ImageDownloader;

import kotlinx.coroutines.CoroutineScope;

public final class PushListenerService_MembersInjector implements MembersInjector<PushListenerService> {
  /**
   * The class holds providers, not values, so every injection asks each provider again.
   */
  private final Provider<FillDeviceTokenToUserUseCase> fillDeviceTokenToUserUseCaseProvider;

  private final Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  public PushListenerService_MembersInjector(
      Provider<FillDeviceTokenToUserUseCase> fillDeviceTokenToUserUseCaseProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ImageDownloader> imageDownloaderProvider) {
    this.fillDeviceTokenToUserUseCaseProvider = fillDeviceTokenToUserUseCaseProvider;
    this.notificationSettingsRepositoryProvider = notificationSettingsRepositoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
  }

  /**
   * Does the same as the constructor. It calls no provider and injects nothing until injectMembers
   * runs.
   */
  public static MembersInjector<PushListenerService> create(
      Provider<FillDeviceTokenToUserUseCase> fillDeviceTokenToUserUseCaseProvider,
      Provider<NotificationSettingsRepository> notificationSettingsRepositoryProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<ImageDownloader> imageDownloaderProvider) {
    return new PushListenerService_MembersInjector(fillDeviceTokenToUserUseCaseProvider, notificationSettingsRepositoryProvider, coroutineScopeProvider, imageDownloaderProvider);
  }

  /**
   * The fields are set in declaration order. If a provider's get throws, the fields set before it
   * keep their new values and the later fields stay unchanged. Whether repeated calls see the same
   * object or a new one depends on the provider behind each field.
   */
  @Override
  public void injectMembers(PushListenerService instance) {
    injectFillDeviceTokenToUserUseCase(instance, fillDeviceTokenToUserUseCaseProvider.get());
    injectNotificationSettingsRepository(instance, notificationSettingsRepositoryProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
    injectImageDownloader(instance, imageDownloaderProvider.get());
  }

  public static void injectFillDeviceTokenToUserUseCase(PushListenerService instance,
      FillDeviceTokenToUserUseCase fillDeviceTokenToUserUseCase) {
    // The field is written directly, so it must not be private in PushListenerService. Java only
    // allows this from the same package when the field is package-private or wider.
    instance.fillDeviceTokenToUserUseCase = fillDeviceTokenToUserUseCase;
  }

  public static void injectNotificationSettingsRepository(PushListenerService instance,
      NotificationSettingsRepository notificationSettingsRepository) {
    instance.notificationSettingsRepository = notificationSettingsRepository;
  }

  public static void injectCoroutineScope(PushListenerService instance,
      CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }

  public static void injectImageDownloader(PushListenerService instance,
      ImageDownloader imageDownloader) {
    instance.imageDownloader = imageDownloader;
  }
}
