/*
 * Adapts SyncCampaignTrackingsWorker_Factory to the assisted-factory interface, so a worker can be
 * built from the Context and WorkerParameters given at run time. Each create call forwards both
 * arguments unchanged to the delegate, which supplies the repository.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SyncCampaignTrackingsWorker_AssistedFactory_Impl implements SyncCampaignTrackingsWorker_AssistedFactory {
  private final SyncCampaignTrackingsWorker_Factory delegateFactory;

  SyncCampaignTrackingsWorker_AssistedFactory_Impl(
      SyncCampaignTrackingsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SyncCampaignTrackingsWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so each get on the returned provider yields that
   * same object.
   */
  public static Provider<SyncCampaignTrackingsWorker_AssistedFactory> create(
      SyncCampaignTrackingsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncCampaignTrackingsWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, typed as Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<SyncCampaignTrackingsWorker_AssistedFactory> createFactoryProvider(
      SyncCampaignTrackingsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SyncCampaignTrackingsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
