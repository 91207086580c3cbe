/*
 * Suspends for state.extraWaitingTimeInMillis; zero or negative values return immediately.
 */
package jp.lorvizo.townwifi.screen.ad

import kotlinx.coroutines.delay

private suspend fun mrecExtraWaitBlock(
    state: TreatVideoAdHostState,
) {
    delay(state.extraWaitingTimeInMillis)
}
