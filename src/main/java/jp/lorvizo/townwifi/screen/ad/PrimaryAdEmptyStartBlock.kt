/*
 * Private suspending no-op; calling it returns at once without suspending.
 */
package jp.lorvizo.townwifi.screen.ad

private suspend fun primaryAdEmptyStartBlock() {
    // Empty
}
