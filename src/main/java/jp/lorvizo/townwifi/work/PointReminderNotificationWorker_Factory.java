/*
 * Builds PointReminderNotificationWorker objects. The worker takes no injected services, so get
 * forwards to newInstance, which calls the two-argument constructor, and create only makes a new
 * factory.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class PointReminderNotificationWorker_Factory {
  public PointReminderNotificationWorker_Factory() {
  }

  public PointReminderNotificationWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams);
  }

  public static PointReminderNotificationWorker_Factory create() {
    return new PointReminderNotificationWorker_Factory();
  }

  public static PointReminderNotificationWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new PointReminderNotificationWorker(context, workerParams);
  }
}
