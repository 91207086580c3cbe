/*
 * Declares the assisted factory that builds SyncAdEventWorker from a Context and WorkerParameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SyncAdEventWorker_AssistedFactory extends WorkerAssistedFactory<SyncAdEventWorker> {
}
