/*
 * Builds MessageViewModel instances for Dagger from a campaign repository provider and an
 * information repository provider. get fetches one value from each provider and passes them to the
 * static newInstance, which calls the constructor. create and the constructor only store the
 * providers.
 */
package jp.lorvizo.townwifi.screen.message;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.CampaignRepository;
import jp.lorvizo.townwifi.data.repository.InformationRepository;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<CampaignRepository> campaignRepositoryProvider;

  private final Provider<InformationRepository> informationRepositoryProvider;

  /**
   * The providers are only stored here and are not called until get.
   */
  public MessageViewModel_Factory(Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<InformationRepository> informationRepositoryProvider) {
    this.campaignRepositoryProvider = campaignRepositoryProvider;
    this.informationRepositoryProvider = informationRepositoryProvider;
  }

  @Override
  public MessageViewModel get() {
    // The campaign provider is queried before the information provider, matching the constructor's
    // parameter order. Each call produces a new view model.
    return newInstance(campaignRepositoryProvider.get(), informationRepositoryProvider.get());
  }

  public static MessageViewModel_Factory create(
      Provider<CampaignRepository> campaignRepositoryProvider,
      Provider<InformationRepository> informationRepositoryProvider) {
    return new MessageViewModel_Factory(campaignRepositoryProvider, informationRepositoryProvider);
  }

  /**
   * This builds the view model directly from instances, skipping providers. Swapping the two
   * repository arguments would not compile, because their types differ.
   */
  public static MessageViewModel newInstance(CampaignRepository campaignRepository,
      InformationRepository informationRepository) {
    return new MessageViewModel(campaignRepository, informationRepository);
  }
}
