/*
 * RxJava error consumer for the router IP query that sends the throwable to Timber at warn level
 * and a warning with its safeMessage to AppLogger.
 */
package jp.lorvizo.townwifi.captive

import io.reactivex.functions.Consumer

import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.manager.AppLogger

import timber.log.Timber

internal object RouterIpErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.w(e)
        AppLogger.w("CaptiveService") { "failed to query routerIp: ${e.safeMessage}" }
    }
}
