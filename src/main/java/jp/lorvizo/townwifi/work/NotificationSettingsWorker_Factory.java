/*
 * Builds NotificationSettingsWorker objects. The worker needs no injected services, so get
 * forwards to newInstance, which calls the two-argument constructor, and create only makes a new
 * factory.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class NotificationSettingsWorker_Factory {
  public NotificationSettingsWorker_Factory() {
  }

  public NotificationSettingsWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams);
  }

  public static NotificationSettingsWorker_Factory create() {
    return new NotificationSettingsWorker_Factory();
  }

  public static NotificationSettingsWorker newInstance(Context context, WorkerParameters workerParams
      ) {
    return new NotificationSettingsWorker(context, workerParams);
  }
}
