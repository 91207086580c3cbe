/*
 * Builds CheckServiceVitalWorker objects. The worker takes no injected services, so get and
 * newInstance only pass the context and parameters on to its constructor, and create is a plain
 * constructor call.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class CheckServiceVitalWorker_Factory {
  public CheckServiceVitalWorker_Factory() {
  }

  public CheckServiceVitalWorker get(Context context, WorkerParameters workerParams) {
    return newInstance(context, workerParams);
  }

  public static CheckServiceVitalWorker_Factory create() {
    return new CheckServiceVitalWorker_Factory();
  }

  public static CheckServiceVitalWorker newInstance(Context context, WorkerParameters workerParams
      ) {
    return new CheckServiceVitalWorker(context, workerParams);
  }
}
