/*
 * Suspends the calling coroutine for 5,000 ms; cancelling the coroutine ends the wait early.
 */
package jp.lorvizo.townwifi.screen.ad

import kotlinx.coroutines.delay

private suspend fun delayShowMrecAd() {
    delay(5_000)
}
