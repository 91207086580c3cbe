/*
 * Rewrites png or jpeg URIs without an @ suffix to density variants, mapping display density to 1,
 * 2 or 3 and inserting @2x or @3x before the extension.
 */
package jp.lorvizo.townwifi.extensions

import android.content.Context
import android.net.Uri

import java.util.Locale

fun Uri.toDensityUri(context: Context): Uri {
    return if (hasDensityUri) {
        val d = context.resources.displayMetrics.density
        toDensityUri(when {
            // A density on a boundary goes to the lower bucket, so 2.0 picks 2 and only values
            // above 2.0 give 3.
            0.0 <= d && d <= 1.0 -> {
                1
            }
            1.0 <= d && d <= 2.0 -> {
                2
            }
            else -> {
                3
            }
        })
    } else {
        this
    }
}

private fun Uri.toDensityUri(density: Int): Uri {
    return if (density >= 2) (path?.let {
        var pathWithoutExtension = it.substring(0, it.lastIndexOf('.'))
        var extension = it.substring(it.lastIndexOf('.') + 1)
        buildUpon().path("$pathWithoutExtension@${density}x.$extension").build()
    } ?: this) else this
}

val Uri.hasDensityUri: Boolean
    get() {
        return lastPathSegment?.let {
            var s = it.lowercase(Locale.ROOT)
            if (s.contains('@')) {
                return false
            } else if (s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".jpeg")) {
                return true
            } else {
                false
            }
        } ?: false
    }
