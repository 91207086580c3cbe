/*
 * Declares the assisted factory that builds SyncUserWorker from a Context and WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncUserWorker_AssistedFactory extends WorkerAssistedFactory<SyncUserWorker> {
}
