/*
 * Bridges RxJava types into retry, coroutine and blocking use: Single retries go to
 * RetryWithDelay, a Completable can be awaited from a suspend function, and a Single can be read
 * synchronously.
 */
package jp.lorvizo.townwifi.extensions

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import jp.lorvizo.townwifi.util.RetryWithDelay

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

fun <T> Single<T>.retry(maxRetries: Int, retryDelayInMillis: Long): Single<T> {
    return retryWhen(RetryWithDelay(maxRetries, retryDelayInMillis))
}

suspend fun Completable.subscribeCo(): Unit = suspendCancellableCoroutine { cont ->
    val subscribe = subscribe(
        Action { cont.resume(Unit) },
        Consumer(cont::resumeWithException))
    // Cancelling the coroutine disposes the subscription, so the Completable stops its work.
    cont.invokeOnCancellation { subscribe.dispose() }
}

/** Waits for the value; an error gives null. */
fun <T : Any> Single<T>.getSingleOrNull(): T? =
    try {
        blockingGet()
    } catch (e: Exception) {
        null
    }
