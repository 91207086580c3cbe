/*
 * Puts the RequestUserInteractionWorker assisted factory into a singleton-scoped map of worker
 * factories, so Hilt's worker factory can find this worker's builder by class name.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface RequestUserInteractionWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, or a lookup by that name finds no
   * entry.
   */
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.RequestUserInteractionWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      RequestUserInteractionWorker_AssistedFactory factory);
}
