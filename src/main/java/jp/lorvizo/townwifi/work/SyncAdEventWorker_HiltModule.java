/*
 * Registers the SyncAdEventWorker assisted factory in the singleton-scoped worker factory map,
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
public interface SyncAdEventWorker_HiltModule {
  /**
   * The string key must exactly match SyncAdEventWorker's fully qualified name for a lookup to
   * succeed.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.SyncAdEventWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SyncAdEventWorker_AssistedFactory factory);
}
