/*
 * RxJava error consumer that logs any throwable from authentication at error level, with its
 * safeMessage.
 */
package jp.lorvizo.townwifi.captive

import io.reactivex.functions.Consumer

import jp.lorvizo.townwifi.extensions.safeMessage

import timber.log.Timber

internal object AuthenticatingErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "unexpected exception occurred on authentication: ${e.safeMessage}")
    }
}
