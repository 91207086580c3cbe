package jp.lorvizo.townwifi.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The one-argument overloads leave the dispose event and any wait to LifecycleTransformer's
 * defaults.
 */
fun <T> Observable<T>.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<T>(source))

/**
 * waitUntil defaults to null, so only the dispose event is given.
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
 * Completable emits no items, so Any serves only as the transformer's type argument.
 */
fun Completable.bindToLifecycle(source: LifecycleOwner) = compose(LifecycleTransformer<Any>(source))

fun Completable.bindToLifecycle(source: LifecycleOwner, disposeOn: Lifecycle.Event, waitUntil: Lifecycle.Event? = null) = compose(
    LifecycleTransformer<Any>(source, disposeOn, waitUntil)
)
