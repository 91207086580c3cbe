/*
 * Groups three kinds of WebView failure: a navigation exception with its URL if known, a failed
 * resource request, and an SSL error.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri
import android.net.http.SslError
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

sealed class WebError {
  class NavigationError(val url: Uri?, val cause: Exception): WebError()
  class ResourceError(val request: WebResourceRequest, val error: WebResourceError) : WebError()
  class SecurityError(val sslError: SslError) : WebError()
}
