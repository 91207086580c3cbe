/*
 * Adds the DailyConsecutiveBonusWorker assisted factory to the app-wide Hilt worker-factory map.
 * The map key is the worker's fully qualified class name, which HiltWorkerFactory matches exactly
 * when WorkManager asks for that worker.
 */
package jp.lorvizo.townwifi.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface DailyConsecutiveBonusWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("jp.lorvizo.townwifi.work.DailyConsecutiveBonusWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DailyConsecutiveBonusWorker_AssistedFactory factory);
}
