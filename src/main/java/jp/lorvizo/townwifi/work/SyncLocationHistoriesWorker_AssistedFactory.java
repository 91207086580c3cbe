/*
 * Declares the assisted factory that builds SyncLocationHistoriesWorker from a Context and
 * WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncLocationHistoriesWorker_AssistedFactory extends WorkerAssistedFactory<SyncLocationHistoriesWorker> {
}
