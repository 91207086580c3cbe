/*
 * Connects DailyConsecutiveBonusWorker_Factory to the assisted-factory interface. create sends the
 * context and WorkerParameters from WorkManager to the delegate's get, which supplies the injected
 * services and builds a new worker. The static methods wrap one adapter instance in an
 * InstanceFactory, so the graph reuses that adapter for every lookup.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DailyConsecutiveBonusWorker_AssistedFactory_Impl implements DailyConsecutiveBonusWorker_AssistedFactory {
  private final DailyConsecutiveBonusWorker_Factory delegateFactory;

  DailyConsecutiveBonusWorker_AssistedFactory_Impl(
      DailyConsecutiveBonusWorker_Factory delegateFactory) {this.delegateFactory = delegateFactory;}

  @Override
  public DailyConsecutiveBonusWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<DailyConsecutiveBonusWorker_AssistedFactory> create(
      DailyConsecutiveBonusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DailyConsecutiveBonusWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as create, typed as Dagger's internal Provider for graph code that
   * expects that type.
   */
  public static dagger.internal.Provider<DailyConsecutiveBonusWorker_AssistedFactory> createFactoryProvider(
      DailyConsecutiveBonusWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DailyConsecutiveBonusWorker_AssistedFactory_Impl(delegateFactory));
  }
}
