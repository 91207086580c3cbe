/*
 * Builds CampaignViewModel instances for Dagger. The factory holds a CampaignRepository provider,
 * and each get fetches a repository from it and hands it to the static newInstance, which calls
 * the constructor. create wraps a provider in a new factory.
 */
package jp.lorvizo.townwifi.screen.message.campaign;

import dagger.internal.Factory;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.CampaignRepository;

public final class CampaignViewModel_Factory implements Factory<CampaignViewModel> {
  private final Provider<CampaignRepository> campaignRepositoryProvider;

  public CampaignViewModel_Factory(Provider<CampaignRepository> campaignRepositoryProvider) {
    this.campaignRepositoryProvider = campaignRepositoryProvider;
  }

  @Override
  public CampaignViewModel get() {
    // Nothing is cached here, so each call yields a new view model.
    return newInstance(campaignRepositoryProvider.get());
  }

  public static CampaignViewModel_Factory create(
      Provider<CampaignRepository> campaignRepositoryProvider) {
    return new CampaignViewModel_Factory(campaignRepositoryProvider);
  }

  public static CampaignViewModel newInstance(CampaignRepository campaignRepository) {
    return new CampaignViewModel(campaignRepository);
  }
}
