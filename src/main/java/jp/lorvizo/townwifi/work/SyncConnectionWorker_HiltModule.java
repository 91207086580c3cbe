/*
 * Registers the SyncConnectionWorker assisted factory in the singleton-scoped worker factory map,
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
public interface SyncConnectionWorker_HiltModule {
  /**
   * The key must exactly match SyncConnectionWorker's fully qualified name, or the lookup fails.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.SyncConnectionWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncConnectionWorker_AssistedFactory factory);
}
