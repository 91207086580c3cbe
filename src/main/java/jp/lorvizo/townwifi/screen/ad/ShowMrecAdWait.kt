/*
 * Suspends only for as long as the receiver's awaitMrecAdVisible call takes.
 */
package jp.lorvizo.townwifi.screen.ad

private suspend fun TreatVideoAdHostState.waitForMrecAdVisible() {
    awaitMrecAdVisible()
}
