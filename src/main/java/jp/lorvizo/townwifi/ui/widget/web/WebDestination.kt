/*
 * Describes what a WebView should load: a GET with optional extra headers, a POST with a raw body,
 * or inline data with an optional base URL.
 */
package jp.lorvizo.townwifi.ui.widget.web

import android.net.Uri

sealed class WebDestination() {
  data class GetUrl(
    val url: Uri,
    val additionalHeaders: Map<String, String> = emptyMap()
  ) : WebDestination()

  data class PostUrl(
    val url: Uri,
    val body: ByteArray
  ) : WebDestination() {
    /**
     * Compares the body by its bytes, because array equality would otherwise be by reference.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false
      other as PostUrl
      if (url != other.url) return false
      if (!body.contentEquals(other.body)) return false
      return true
    }

    override fun hashCode(): Int {
      return 31 * url.hashCode() + body.contentHashCode()
    }
  }

  data class Data(val data: String, val baseUrl: Uri? = null): WebDestination()
}
