/*
 * Wraps a moogle Task as an RxJava Single that cancels the task when the subscriber disposes,
 * exposes the manager's missing credentials as a property, and adds an empty debug hook to
 * CaptiveContext.
 */
package jp.lorvizo.townwifi.extensions

import io.reactivex.Single
import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.captive.Credentials
import jp.lorvizo.moogle.task.Task

/**
 * `Task<T>`の結果を`Single<T>`に変換します
 */
val <T : Any> Task<T>.asSingle: Single<T>
    get() = Single.create<T> { emitter ->
        var isCancelled = false
        emitter.setCancellable {
            isCancelled = true
            cancel()
        }
        // consume() runs on the subscribing thread; a failure after disposal, such as one caused
        // by cancel(), is dropped rather than sent to onError.
        try {
            consume().also(emitter::onSuccess)
        } catch (e: Exception) {
            if (!isCancelled) emitter.onError(e)
        }
    }

/**
 * このキャプティブネットワークを通すのに必要なクレデンシャルを返す
 */
val CaptiveManager.credentials: Set<Credentials.Name>
    get() = missingCredentials

/**
 * 何も行いません
 */
fun CaptiveContext.makeDebug() {
}
