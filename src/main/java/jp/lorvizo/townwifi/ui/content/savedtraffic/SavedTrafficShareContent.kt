/*
 * Builds the payload for sharing saved traffic: a text from a string resource with a link filled
 * in, and a JPEG image written to the app's cache directory. The Builder holds a context and a
 * summary, and textColor() must be called before build() to change the drawing color. build()
 * renders a 1200×630 bitmap by stretching a background drawable over it and drawing three byte
 * figures at fixed positions. It then compresses the bitmap and writes it to a fixed file name, so
 * each build replaces the previous image.
 */
package jp.lorvizo.townwifi.ui.content.savedtraffic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import jp.lorvizo.townwifi.model.BytesConvertible
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.bytes
import jp.lorvizo.townwifi.ui.R

data class SavedTrafficShareContent(
    val text: String,
    val file: File,
    val fileType: String
) {
    class Builder(
        private val context: Context,
        private val summary: SavedTrafficSummary
    ) {
        /**
         * Defaults to black; every Paint reads this field when it is created during build, so a
         * later textColor() call does not change an image already written.
         */
        private var textColor = Color.BLACK

        fun textColor(color: ComposeColor) = apply {
            // Paint takes a packed ARGB int, so the Compose color is converted here.
            textColor = color.toArgb()
        }

        fun build(): SavedTrafficShareContent {
            val content = context.getString(
                R.string.saved_traffic_share_content_text,
                "https://link.example/?adj_t=ADJUST_TRACKER_TOKEN"
            )
            // Drawing and writing the JPEG both happen on the calling thread inside this call.
            val file = createFile()
            return SavedTrafficShareContent(
                text = content,
                file = file,
                fileType = "image/jpeg"
            )
        }

        private fun createFile(): File {
            val file = File(context.cacheDir, FILE_NAME)
            // Removes any image left by an earlier build before the new one is written.
            file.delete()
            val bitmap = createBitmap()
            FileOutputStream(file).use {
                // Quality 90 on the 0–100 scale; use closes the stream even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            return file
        }

        private fun createBitmap(): Bitmap {
            val width = 1200
            val height = 630
            // ARGB_8888 takes 4 bytes per pixel, so this bitmap holds 1200 × 630 × 4 = 3,024,000
            // bytes.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The !! throws a NullPointerException if the drawable cannot be loaded.
            val drawable = ContextCompat.getDrawable(context, R.drawable.saved_traffic_share)!!
            drawable.setBounds(
                0,
                0,
                bitmap.width,
                bitmap.height
            )
            drawable.draw(canvas)
            // Coordinates are pixels in the 1200×630 image: x is the center of the number and its
            // unit together, and y is the text baseline.
            drawBytes(canvas, summary.thisMonthBytes.bytes.normalize(), 270f, 450f)
            drawBytes(canvas, summary.lastMonthBytes.bytes.normalize(), 527f, 450f)
            // The total is drawn larger and bold, with its baseline 6 pixels lower than the
            // monthly figures.
            drawBytes(
                canvas = canvas,
                bytes = summary.totalBytes.bytes.normalize(),
                centerX = 859f,
                baseline = 456f,
                bytesSize = 74f,
                isBold = true
            )
            return bitmap
        }

        // Draws the number and its unit side by side, centered together around centerX.
        private fun drawBytes(
            canvas: Canvas,
            bytes: BytesConvertible,
            centerX: Float,
            baseline: Float,
            bytesSize: Float = 60f,
            unitSize: Float = 34f,
            isBold: Boolean = false
        ) {
            val bytesText = bytes.format()
            val bytesWidth = createTextPaint(
                size = bytesSize,
                isBold = isBold
            ).measureText(bytesText)
            val unitText = bytes.unit.asString()
            val unitWidth = createTextPaint(
                size = unitSize,
                isBold = isBold
            ).measureText(unitText)
            val textWidth = bytesWidth + unitWidth
            // Example: centerX 270, bytesWidth 100, unitWidth 40 gives textWidth 140 and offset
            // 200, so the number spans 200–300 and the unit spans 300–340.
            val textOffset = centerX - textWidth / 2
            canvas.drawText(
                bytesText,
                textOffset,
                baseline,
                createTextPaint(
                    size = bytesSize,
                    isBold = isBold
                )
            )
            // The smaller unit starts right where the number ends and shares its baseline.
            canvas.drawText(
                unitText,
                textOffset + bytesWidth,
                baseline,
                createTextPaint(
                    size = unitSize,
                    isBold = isBold
                )
            )
        }

        private fun createTextPaint(
            size: Float,
            isBold: Boolean
        ): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            if (isBold) typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textSize = size
            letterSpacing = 0.04f
            color = textColor
        }
    }

    private companion object {
        const val FILE_NAME = "saved-traffic.jpg"
    }
}
