/*
 * Calls the suspending block once, directly, within the receiving coroutine scope.
 */
package jp.lorvizo.townwifi.data.prefs

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runBeginTransactionBlock(block: suspend () -> Unit) {
    block()
}
