/*
 * Builds PermissionCheckWorker objects. The worker has no injected services, so get and
 * newInstance just pass the context and parameters to its constructor.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class PermissionCheckWorker_Factory {
  public PermissionCheckWorker_Factory() {
  }

  public PermissionCheckWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams);
  }

  public static PermissionCheckWorker_Factory create() {
    return new PermissionCheckWorker_Factory();
  }

  public static PermissionCheckWorker newInstance(Context context, WorkerParameters workerParams) {
    return new PermissionCheckWorker(context, workerParams);
  }
}
