/*
 * Each type gets a pair of helpers: subscribeOnIOThread runs the subscription and upstream work on
 * the IO pool, and observeOnMainThread delivers later emissions on the Android main thread. Only
 * observeOn depends on its place in the chain, because it affects just the operators after it.
 */
package jp.lorvizo.townwifi.extensions

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Thread switches of the older screens' Rx chains: work on the IO scheduler, results on the main thread.

fun <T> Single<T>.subscribeOnIOThread(): Single<T> = subscribeOn(Schedulers.io())
fun <T> Single<T>.observeOnMainThread(): Single<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Observable<T>.subscribeOnIOThread(): Observable<T> = subscribeOn(Schedulers.io())
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
fun <T> Maybe<T>.subscribeOnIOThread(): Maybe<T> = subscribeOn(Schedulers.io())
fun <T> Maybe<T>.observeOnMainThread(): Maybe<T> = observeOn(AndroidSchedulers.mainThread())
/**
 * A Completable carries only completion or an error, so only those cross to the main thread.
 */
fun Completable.subscribeOnIOThread(): Completable = subscribeOn(Schedulers.io())
fun Completable.observeOnMainThread(): Completable = observeOn(AndroidSchedulers.mainThread())
