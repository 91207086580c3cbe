/*
 * Declares the Hilt assisted-factory type that WorkManager uses to build CheckServiceVitalWorker
 * from a context and parameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface CheckServiceVitalWorker_AssistedFactory extends WorkerAssistedFactory<CheckServiceVitalWorker> {
}
