/*
 * Shares one subscription to source among all its observers and replays success. The first
 * subscriber starts source and later ones join the same run; when it completes, every current
 * observer gets onComplete and any later one gets it at once without resubscribing. After an error
 * all current observers receive it and the next subscriber starts source again. All state is
 * guarded by the observers set, and observer callbacks are made outside that lock.
 */
package jp.lorvizo.townwifi.util

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean

class CompleteCache(private val source: CompletableSource) : Completable(), CompletableObserver {

    private val observers = mutableSetOf<InnerCompletableCache>()
    private var isSubscribed = false
    private var isCompleted = false

    override fun subscribeActual(incoming: CompletableObserver) {
        val cache = InnerCompletableCache(incoming)
        // Handing the disposable over first lets the observer dispose before it is registered,
        // which the check below honors.
        incoming.onSubscribe(cache)
        val shouldCallOnComplete: Boolean
        val shouldSubscribe: Boolean
        synchronized(observers) {
            when {
                cache.isDisposed() -> {
                    shouldCallOnComplete = false
                    shouldSubscribe = false
                }
                isCompleted -> {
                    shouldCallOnComplete = true
                    shouldSubscribe = false
                }
                else -> {
                    observers.add(cache)
                    shouldCallOnComplete = false
                    // Only the first observer of a run starts source; isSubscribed stays true
                    // until an error.
                    shouldSubscribe = if (isSubscribed) {
                        false
                    } else {
                        isSubscribed = true
                        true
                    }
                }
            }
        }
        when {
            shouldCallOnComplete -> incoming.onComplete()
            shouldSubscribe -> source.subscribe(this)
        }
    }

    /**
     * The upstream Disposable is not kept, so source runs on even when every observer has
     * disposed.
     */
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        val observers: List<InnerCompletableCache>
        synchronized(this.observers) {
            observers = this.observers.toList()
            this.observers.clear()
            // isCompleted is never cleared, so completion stays cached for every later subscriber.
            isCompleted = true
        }
        observers.forEach {
            if (!it.isDisposed()) {
                it.actual.onComplete()
            }
        }
    }

    override fun onError(e: Throwable) {
        val observers: List<InnerCompletableCache>
        synchronized(this.observers) {
            observers = this.observers.toList()
            this.observers.clear()
            // Clearing isSubscribed lets the next subscriber retry source; errors themselves are
            // not cached.
            isSubscribed = false
        }
        observers.forEach {
            if (!it.isDisposed()) {
                it.actual.onError(e)
            }
        }
    }

    private fun remove(inner: InnerCompletableCache) {
        synchronized(observers) {
            observers.remove(inner)
        }
    }

    /**
     * The AtomicBoolean holds the disposed flag, and compareAndSet makes only the first dispose
     * remove the entry from the set.
     */
    private inner class InnerCompletableCache(val actual: CompletableObserver) :
        AtomicBoolean(), Disposable {
        override fun isDisposed(): Boolean = get()

        override fun dispose() {
            if (compareAndSet(false, true)) {
                this@CompleteCache.remove(this)
            }
        }
    }

}
