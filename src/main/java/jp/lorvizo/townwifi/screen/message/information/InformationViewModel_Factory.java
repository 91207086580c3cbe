package jp.lorvizo.townwifi.screen.message.information;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.InformationRepository;

public final class InformationViewModel_Factory implements Factory<InformationViewModel> {
  private final Provider<InformationRepository> informationRepositoryProvider;

  public InformationViewModel_Factory(
      Provider<InformationRepository> informationRepositoryProvider) {
    this.informationRepositoryProvider = informationRepositoryProvider;
  }

  @Override
  public InformationViewModel get() {
    // A new InformationViewModel is built on every call; whether the repository is shared depends
    // on how its provider is scoped.
    return newInstance(informationRepositoryProvider.get());
  }

  public static InformationViewModel_Factory create(
      Provider<InformationRepository> informationRepositoryProvider) {
    return new InformationViewModel_Factory(informationRepositoryProvider);
  }

  /**
   * Static, so code that already has a repository can build the view model without going through a
   * provider.
   */
  public static InformationViewModel newInstance(InformationRepository informationRepository) {
    return new InformationViewModel(informationRepository);
  }
}
