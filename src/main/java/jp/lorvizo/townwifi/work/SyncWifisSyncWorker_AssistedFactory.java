/*
 * Declares the assisted factory that builds SyncWifisSyncWorker from a Context and
 * WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncWifisSyncWorker_AssistedFactory extends WorkerAssistedFactory<SyncWifisSyncWorker> {
}
