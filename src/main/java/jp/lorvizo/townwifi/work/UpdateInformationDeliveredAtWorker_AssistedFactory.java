/*
 * Declares the assisted factory that builds UpdateInformationDeliveredAtWorker from the Context
 * and WorkerParameters that WorkManager supplies.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UpdateInformationDeliveredAtWorker_AssistedFactory extends WorkerAssistedFactory<UpdateInformationDeliveredAtWorker> {
}
