/*
 * RxJava error consumer for campaign requests; it logs at error level using the same text as the
 * authentication error logger.
 */
package jp.lorvizo.townwifi.captive

import io.reactivex.functions.Consumer

import jp.lorvizo.townwifi.extensions.safeMessage

import timber.log.Timber

internal object CampaignRequestErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e, "unexpected exception occurred on authentication: ${e.safeMessage}")
    }
}
