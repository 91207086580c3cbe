/*
 * Builds RequestUserInteractionWorker objects from a Context and WorkerParameters. The worker
 * needs no injected dependencies, so the factory keeps no fields and get forwards directly to
 * newInstance.
 */
package jp.lorvizo.townwifi.work;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class RequestUserInteractionWorker_Factory {
  public RequestUserInteractionWorker_Factory() {
  }

  public RequestUserInteractionWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params);
  }

  public static RequestUserInteractionWorker_Factory create() {
    return new RequestUserInteractionWorker_Factory();
  }

  /**
   * Returns a fresh worker on each call; nothing is cached.
   */
  public static RequestUserInteractionWorker newInstance(Context context,
      WorkerParameters params) {
    return new RequestUserInteractionWorker(context, params);
  }
}
