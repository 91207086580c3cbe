/*
 * Suspends for a fixed five seconds; cancellation interrupts the delay.
 */
package jp.lorvizo.townwifi.screen.ad

import kotlinx.coroutines.delay

@Suppress("MagicNumber")
private suspend fun primaryAdDelayBlock() {
    delay(5_000L)
}
