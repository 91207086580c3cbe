/*
 * Exposes UriHandler.openUri as a suspending (String) -> Unit bound to one handler.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.compose.ui.platform.UriHandler

private class StampScreenOpenUriRef(private val receiver: UriHandler) : suspend (String) -> Unit by receiver::openUri
