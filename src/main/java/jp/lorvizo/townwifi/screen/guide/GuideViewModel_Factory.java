/*
 * Builds GuideViewModel instances for Dagger. The constructor stores a provider of the repository.
 * Each get call takes a repository from that provider and passes it to newInstance, which calls
 * the GuideViewModel constructor.
 */
package jp.lorvizo.townwifi.screen.guide;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.StampTutorialRepository;

public final class GuideViewModel_Factory implements Factory<GuideViewModel> {
  private final Provider<StampTutorialRepository> stampTutorialRepositoryProvider;

  public GuideViewModel_Factory(
      Provider<StampTutorialRepository> stampTutorialRepositoryProvider) {
    this.stampTutorialRepositoryProvider = stampTutorialRepositoryProvider;
  }

  @Override
  public GuideViewModel get() {
    // The provider is asked on every call rather than once, so each ViewModel receives whatever
    // instance the provider supplies at that moment.
    return newInstance(stampTutorialRepositoryProvider.get());
  }

  public static GuideViewModel_Factory create(
      Provider<StampTutorialRepository> stampTutorialRepositoryProvider) {
    return new GuideViewModel_Factory(stampTutorialRepositoryProvider);
  }

  public static GuideViewModel newInstance(StampTutorialRepository stampTutorialRepository) {
    return new GuideViewModel(stampTutorialRepository);
  }
}
