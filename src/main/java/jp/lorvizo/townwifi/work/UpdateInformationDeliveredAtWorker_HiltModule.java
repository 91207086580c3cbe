/*
 * Registers the worker's assisted factory with Hilt in the singleton component, adding it to a map
 * of worker factories keyed by the worker's fully qualified class name.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface UpdateInformationDeliveredAtWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.UpdateInformationDeliveredAtWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
          UpdateInformationDeliveredAtWorker_AssistedFactory factory);
}
