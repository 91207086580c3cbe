/*
 * Holds a dated text item with an optional link, category and required version; linkUrlAsUri
 * parses the link and treats an empty one as absent.
 */
package jp.lorvizo.townwifi.model

import android.net.Uri
import java.util.Date

data class Information(
    val id: Int,
    val body: String,
    val linkUrl: String? = null,
    val category: String? = null,
    val requiredVersion: Version? = null,
    val deliveredAt: Date
) {
    val linkUrlAsUri: Uri? get() = linkUrl
        ?.ifEmpty { null }
        ?.let(Uri::parse)
}
