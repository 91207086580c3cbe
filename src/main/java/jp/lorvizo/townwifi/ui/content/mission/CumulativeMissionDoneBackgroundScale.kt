/*
 * Gives the scale factor for a background image. It uses Crop's factor unless that factor would
 * shrink the image on either axis.
 */
package jp.lorvizo.townwifi.ui.content.mission

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

// Scales up like Crop, but never scales the image down.
internal object CumulativeMissionDoneBackgroundScale : ContentScale {
    private val IdentityScaleFactor = ScaleFactor(1f, 1f)
    override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
        val factor = ContentScale.Crop.computeScaleFactor(srcSize, dstSize)

        // Example: Crop giving 0.8 on both axes returns 1, which leaves the image at its natural
        // size.
        return if (factor.scaleX >= 1f && factor.scaleY >= 1f) {
            factor
        } else {
            IdentityScaleFactor
        }
    }
}
