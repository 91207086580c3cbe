/*
 * Declares the Hilt assisted-factory type that WorkManager uses to build PermissionCheckWorker
 * from a context and parameters.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface PermissionCheckWorker_AssistedFactory extends WorkerAssistedFactory<PermissionCheckWorker> {
}
