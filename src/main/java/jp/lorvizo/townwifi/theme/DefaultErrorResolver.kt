/*
 * Answers the three error-screen actions by passing fixed URIs to the given UriHandler, so where
 * each link opens depends on that handler.
 */
package jp.lorvizo.townwifi.theme

import androidx.compose.ui.platform.UriHandler

import jp.lorvizo.townwifi.ui.widget.error.MineoErrorResolver

class DefaultErrorResolver(val uriHandler: UriHandler) : MineoErrorResolver {

    override fun onContact() {
        uriHandler.openUri("jp.lorvizo://townwifi/help")
    }

    override fun onPlayStoreOpen() {
        uriHandler.openUri("jp.lorvizo://townwifi/store")
    }

    override fun onContactToMineo() {
        uriHandler.openUri("https://support.mineo.jp/")
    }
}
