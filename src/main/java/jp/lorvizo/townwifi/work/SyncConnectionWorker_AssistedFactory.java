/*
 * Declares the assisted factory that builds SyncConnectionWorker from a Context and
 * WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncConnectionWorker_AssistedFactory extends WorkerAssistedFactory<SyncConnectionWorker> {
}
