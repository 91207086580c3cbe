/*
 * Holds items, errors and completion of any RxJava source until a chosen lifecycle event arrives,
 * and disposes the subscriptions when another event fires. The transformer registers itself with
 * the owner's lifecycle at construction and relays every event into a replaying subject. Each
 * apply subscribes upstream inside a create block, gates each signal on that subject, and adds the
 * subscription to a shared composite so one lifecycle event can dispose all of them. The
 * bindToLifecycle extensions build one transformer per call.
 */
package jp.lorvizo.townwifi.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A generic transformer that can apply to any type of upstream.
 *
 * Emitted values will be held until the specified Lifecycle state ([waitUntil], default [ON_RESUME]).
 * The lifecycle is observed throughout the entire pipeline, not just from when [compose] is called.
 * If the lifecycle has already reached [disposeOn] (see [LifecycleTransformer]),
 * the pipeline will be disposed.
 */
class LifecycleTransformer<T>(
  source: LifecycleOwner,
  private val disposeOn: Lifecycle.Event = ON_DESTROY,
  private val waitUntil: Lifecycle.Event? = ON_RESUME
) : LifecycleObserver,
  ObservableTransformer<T, T>,
  SingleTransformer<T, T>,
  MaybeTransformer<T, T>,
  CompletableTransformer {

  /**
   * Replays the latest event to each new waiter, so a waiter subscribing while already resumed is
   * released at once when waiting for ON_RESUME.
   */
  private val lifecycle: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

  /**
   * Once disposed, a CompositeDisposable disposes anything added later, so subscriptions made
   * after disposeOn end immediately.
   */
  private val compositeDisposable = CompositeDisposable()

  init {
    // LifecycleRegistry replays the events leading to the current state to a new observer, which
    // seeds the subject.
    source.lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  fun onAny(source: LifecycleOwner, event: Lifecycle.Event) {
    // Emitted before disposing, so waiters for the same event as disposeOn are still released.
    lifecycle.onNext(event)

    if(event == disposeOn) {
      compositeDisposable.dispose()
    }

    // After completion, a waitCompletable that never saw waitUntil fails with
    // NoSuchElementException from firstOrError.
    if(event == ON_DESTROY) {
      source.lifecycle.removeObserver(this)
      lifecycle.onComplete()
    }
  }

  /**
   * Each item waits separately for the next matching event. An upstream error is also held and
   * only then passed downstream.
   */
  override fun apply(upstream: Observable<T>): ObservableSource<T> = Observable.create { emitter ->
    upstream
      .onErrorResumeNext { error: Throwable -> waitCompletable().andThen(Observable.error(error)) }
      .flatMap { waitCompletable().andThen(Observable.just(it)) }
      .subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
      .also { emitter.setDisposable(it) }
      .also { compositeDisposable.add(it) }
  }

  /**
   * Maybe success and error are held until the gate opens, while empty completion passes through
   * without waiting.
   */
  override fun apply(upstream: Maybe<T>): MaybeSource<T> = Maybe.create { emitter ->
    upstream
      .onErrorResumeNext { error: Throwable -> waitCompletable().andThen(Maybe.error(error)) }
      .flatMap { waitCompletable().andThen(Maybe.just(it)) }
      .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) }, { emitter.onComplete() })
      .also { emitter.setDisposable(it) }
      .also { compositeDisposable.add(it) }
  }

  /**
   * Single has no empty case, so only the success and error callbacks are wired.
   */
  override fun apply(upstream: Single<T>): SingleSource<T> = Single.create { emitter ->
    upstream
      .onErrorResumeNext { error: Throwable -> waitCompletable().andThen(Single.error(error)) }
      .flatMap { waitCompletable().andThen(Single.just(it)) }
      .subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
      .also { emitter.setDisposable(it ) }
      .also { compositeDisposable.add(it) }
  }

  /**
   * Completion itself is gated by chaining the wait after upstream finishes.
   */
  override fun apply(upstream: Completable): CompletableSource = Completable.create { emitter ->
    upstream
      .onErrorResumeNext { error: Throwable -> waitCompletable().andThen(Completable.error(error)) }
      .andThen(waitCompletable())
      .subscribe({ emitter.onComplete() }, { emitter.onError(it) })
      .also { emitter.setDisposable(it) }
      .also { compositeDisposable.add(it) }
  }

  /**
   * A null waitUntil turns every gate into an immediate pass, so only disposal is applied.
   */
  private fun waitCompletable(): Completable = if(waitUntil == null) {
    Completable.complete()
  } else {
    lifecycle.filter { it == waitUntil }.firstOrError().ignoreElement()
  }
}

/**
 * Uses the class defaults, disposing on ON_DESTROY and holding until ON_RESUME.
 */
fun <T> Observable<T>.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<T>(source))

/**
 * Unlike the short overload, waitUntil defaults to null here, so nothing is held unless given.
 */
fun <T> Observable<T>.bindToLifecycle(source: LifecycleOwner, disposeOn: Lifecycle.Event, waitUntil: Lifecycle.Event? = null) = compose(
    LifecycleTransformer<T>(source, disposeOn, waitUntil)
)

fun <T> Single<T>.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<T>(source))

fun <T> Single<T>.bindToLifecycle(source: LifecycleOwner, disposeOn: Lifecycle.Event, waitUntil: Lifecycle.Event? = null) = compose(
    LifecycleTransformer<T>(source, disposeOn, waitUntil)
)

fun <T> Maybe<T>.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<T>(source))

fun <T> Maybe<T>.bindToLifecycle(source: LifecycleOwner, disposeOn: Lifecycle.Event, waitUntil: Lifecycle.Event? = null) = compose(
    LifecycleTransformer<T>(source, disposeOn, waitUntil)
)

/**
 * Any is used as the type argument because Completable carries no items.
 */
fun Completable.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<Any>(source))

fun Completable.bindToLifecycle(source: LifecycleOwner, disposeOn: Lifecycle.Event, waitUntil: Lifecycle.Event? = null) = compose(
    LifecycleTransformer<Any>(source, disposeOn, waitUntil)
)
