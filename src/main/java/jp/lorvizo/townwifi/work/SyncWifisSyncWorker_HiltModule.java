/*
 * Registers the SyncWifisSyncWorker assisted factory in the singleton-scoped worker factory map,
 * keyed by the worker's class name.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface SyncWifisSyncWorker_HiltModule {
  /**
   * The key must exactly match SyncWifisSyncWorker's fully qualified name, or the lookup fails.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.SyncWifisSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncWifisSyncWorker_AssistedFactory factory);
}
