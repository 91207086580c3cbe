/*
 * Returns Unit at once, so a caller never actually suspends here.
 */
package jp.lorvizo.townwifi.screen.ad

private suspend fun noOpLoadSecondaryAd() = Unit
