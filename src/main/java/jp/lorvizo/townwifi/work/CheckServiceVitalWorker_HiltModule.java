/*
 * Adds the CheckServiceVitalWorker assisted factory to the app-wide Hilt map of worker factories.
 * The map key is the worker's fully qualified class name, and HiltWorkerFactory uses that exact
 * string to find the right factory.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface CheckServiceVitalWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.CheckServiceVitalWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(CheckServiceVitalWorker_AssistedFactory factory);
}
