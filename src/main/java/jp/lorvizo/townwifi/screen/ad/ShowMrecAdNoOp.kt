/*
 * Returns Unit immediately, so awaiting it causes no suspension or delay.
 */
package jp.lorvizo.townwifi.screen.ad

private suspend fun noOpShowMrecAd() = Unit
