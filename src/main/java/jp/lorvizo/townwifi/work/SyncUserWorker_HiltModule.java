/*
 * Registers the SyncUserWorker assisted factory in the singleton-scoped worker factory map, keyed
 * by the worker's class name.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface SyncUserWorker_HiltModule {
  /**
   * The key must exactly match SyncUserWorker's fully qualified name.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.SyncUserWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncUserWorker_AssistedFactory factory);
}
