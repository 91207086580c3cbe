/*
 * RxJava error consumer that logs a failed location update through Timber at error level.
 */
package jp.lorvizo.townwifi.fragment

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object LocationUpdateErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "fail updating location")
    }
}
