/*
 * Registers the SyncCampaignTrackingsWorker assisted factory in the singleton-scoped map of worker
 * factories, so Hilt's worker factory can find it by class name.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface SyncCampaignTrackingsWorker_HiltModule {
  /**
   * The key must match the worker's fully qualified class name exactly.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.SyncCampaignTrackingsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncCampaignTrackingsWorker_AssistedFactory factory);
}
