/*
 * Picks the density-specific variant of a PNG or JPEG URI by inserting an @2x or @3x suffix before
 * the extension.
 */
package jp.lorvizo.townwifi.ui.extensions

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import androidx.core.net.toUri

/**
 * pngのuriの文字列を受け取り、densityに応じた適切な名前を持つものに変換する
 * エラーが発生しても例外は発生しない
 */
@Composable
fun Density.rememberResolvedUri(uri: String) = remember(uri) { resolveUri(uri.toUri()) }

fun Density.resolveUri(uri: String) = resolveUri(uri.toUri())

fun Density.resolveUri(uri: Uri) = if (uri.hasDensityUri()) {
    // Densities up to 1.0 give 1, which leaves the URI as is; above 1.0 up to 2.0 give 2; anything
    // else gives 3, e.g. 2.625.
    val level = when (density) {
        in 0.0..1.0 -> 1
        in 1.0..2.0 -> 2
        else -> 3
    }
    uri.toDensityUri(level)
} else {
    uri
}

/**
 * A last segment with an @ never qualifies, so an already suffixed name is not suffixed again.
 */
private fun Uri.hasDensityUri() = lastPathSegment?.lowercase()?.let { path ->
    !path.contains('@') && (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg"))
} == true

private fun Uri.toDensityUri(density: Int) = if (density < 2) {
    this
} else {
    path?.let { path ->
        val i = path.lastIndexOf('.')
        val base = path.substring(0, i)
        val ext = path.substring(i + 1)
        buildUpon().path("${base}@${density}x.$ext").build()
    } ?: this
}
