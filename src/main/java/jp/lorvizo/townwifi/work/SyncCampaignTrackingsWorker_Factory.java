/*
 * Builds SyncCampaignTrackingsWorker objects by pairing the per-call Context and WorkerParameters
 * with a CampaignRepository drawn from the injected provider. The repository is resolved only when
 * a worker is requested.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import jp.lorvizo.townwifi.data.repository.CampaignRepository;

public final class SyncCampaignTrackingsWorker_Factory {
  private final Provider<CampaignRepository> repositoryProvider;

  public SyncCampaignTrackingsWorker_Factory(Provider<CampaignRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Calls the provider once per worker, so repository sharing across workers follows the
   * repository's own scope.
   */
  public SyncCampaignTrackingsWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, repositoryProvider.get());
  }

  public static SyncCampaignTrackingsWorker_Factory create(
      Provider<CampaignRepository> repositoryProvider) {
    return new SyncCampaignTrackingsWorker_Factory(repositoryProvider);
  }

  /**
   * Constructs a worker from explicit arguments without touching the provider, for callers that
   * already hold a repository.
   */
  public static SyncCampaignTrackingsWorker newInstance(Context context, WorkerParameters params,
      CampaignRepository repository) {
    return new SyncCampaignTrackingsWorker(context, params, repository);
  }
}
