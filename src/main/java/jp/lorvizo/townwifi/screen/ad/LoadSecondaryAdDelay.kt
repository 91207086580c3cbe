/*
 * Suspends the calling coroutine for 5,000 ms without blocking its thread.
 */
package jp.lorvizo.townwifi.screen.ad

import kotlinx.coroutines.delay

private suspend fun delayLoadSecondaryAd() {
    delay(5_000)
}
