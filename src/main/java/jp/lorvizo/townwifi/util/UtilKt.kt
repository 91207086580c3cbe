/*
 * Retries a suspending block, logging each failure and pausing between attempts; with times = 3,
 * two failures are swallowed and a third failure propagates.
 */
package jp.lorvizo.townwifi.util

import kotlinx.coroutines.delay

import timber.log.Timber

suspend fun <T> retry(times: Int = Int.MAX_VALUE, delayMillis: Long = 500, block: suspend () -> T): T {
    repeat(times - 1) {
        try {
            if (times > 0) Timber.d("attempting to retry $it times")
            return block()
        } catch (e: Exception) {
            Timber.w(e)
        }
        delay(delayMillis)
    }
    return block()
}
