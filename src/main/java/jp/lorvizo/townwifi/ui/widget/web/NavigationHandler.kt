package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri

/**
 * The handler also gets the navigator, so it can act on the WebView itself.
 */
fun interface NavigationHandler {
  /**
   * Handles a navigation of the WebView to [uri].
   */
  fun handleNavigation(navigator: WebViewNavigator, uri: Uri): Boolean
}
