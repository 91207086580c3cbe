/*
 * Declares the assisted factory that builds SyncCampaignTrackingsWorker from a Context and
 * WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncCampaignTrackingsWorker_AssistedFactory extends WorkerAssistedFactory<SyncCampaignTrackingsWorker> {
}
