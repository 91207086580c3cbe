/*
 * Parses an HTML string into styled text, using the legacy-mode overload on Android N and later
 * and the one-argument form on older versions.
 */
package jp.lorvizo.townwifi.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlCompat {
    fun fromHtml(source: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(source)
        }
    }
}
