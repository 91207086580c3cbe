/*
 * Runs each subclass's Completable as background work. It bootstraps prefs, Realm migration and
 * libraries first, then blocks the work thread until the chain completes, fails or is disposed.
 * onStopCurrentWork disposes the chain, which releases the blocked thread.
 */
package jp.lorvizo.townwifi.service

import android.content.Intent
import androidx.core.app.JobIntentService
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.CompletableSubject
import jp.lorvizo.townwifi.util.Bootstrapper
import timber.log.Timber

abstract class CompletableIntentService : JobIntentService() {

  companion object {
    /**
     * These ids are passed to enqueueWork by the subclasses, such as the campaign trackings sync.
     */
    const val JOB_SYNC_USER_ID = 1
    const val JOB_SYNC_WIFIS_ID = 2
    const val JOB_SYNC_CONNECTIONS_ID = 3
    const val JOB_SYNC_SERVER_SETTINGS_ID = 4
    const val JOB_SYNC_CAMPAIGN_TRACKINGS = 5
  }

  private var disposable: Disposable? = null

  override fun onHandleWork(intent: Intent) {
    createNextWork(intent)?.let {
      // The subject completes on success, on failure or on dispose. This lets blockingAwait return
      // in each case instead of hanging the thread.
      val signal = CompletableSubject.create()

      // bootstrap
      disposable = Bootstrapper
          .bootstrap(Bootstrapper.Name.PREFS, Bootstrapper.Name.REALM_MIGRATION, Bootstrapper.Name.LIBS)
          .andThen(it)
          .doOnDispose { signal.onComplete() }
          .subscribe({
            Timber.v("completed - ${javaClass.simpleName}")
            signal.onComplete()
          }, {
            Timber.w(it, "failed - ${javaClass.simpleName}")
            signal.onComplete()
          })

      // block
      signal.blockingAwait()
      disposable = null

      Timber.i("finished - ${javaClass.simpleName}")
    } ?: let {
      Timber.d("skipped - ${javaClass.simpleName}")
    }
  }

  /**
   * Disposing triggers doOnDispose, which completes the signal that onHandleWork is waiting on.
   */
  override fun onStopCurrentWork(): Boolean {
    disposable?.let {
      Timber.w("disposed - ${javaClass.simpleName}")
      it.dispose()
    }
    disposable = null

    return super.onStopCurrentWork()
  }

  protected abstract fun createNextWork(intent: Intent): Completable?
}
