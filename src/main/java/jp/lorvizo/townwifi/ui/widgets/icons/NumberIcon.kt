/*
 * Draws a non-negative integer as its decimal digits, one DigitIcon per digit, centred
 * horizontally over NumberCircleIcon's filled circle. The vector route and the direct-draw route
 * both paint the circle first. They then place the digits left to right, starting where the
 * digits' total width leaves equal margins inside the 24-wide circle.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector

internal class NumberIcon(
    val value: Int
) : FigmaIcon.Drawable {

    /**
     * Computed once per instance on first use. For example, a value of 123 gives icons for 1, 2
     * and 3, in that order.
     */
    private val digits: List<DigitIcon> by lazy {
        value.digits().map(DigitIcon::from)
    }

    private val digitsWidth: Float by lazy {
        Icons.Default.CheckCircle
        digits.fold(0f) { acc, it -> acc + it.intrinsicSize.width }
    }

    override val intrinsicSize: Size
        get() = NumberCircleIcon.intrinsicSize

    override fun ImageVector.Builder.addDrawable() {
        with(NumberCircleIcon) { addDrawable() }

        // The starting x centres the digits. If their widths sum to 18, the first digit starts at
        // (24 - 18) / 2 = 3, and each step returns x plus that digit's width.
        digits.fold((intrinsicSize.width - digitsWidth) / 2) { x, it ->
            addGroup(translationX = x)

            with(it) { addDrawable() }

            clearGroup()

            x + it.intrinsicSize.width
        }
    }

    override fun DrawScope.draw(tintColor: Color?) {
        with(NumberCircleIcon) { draw(tintColor) }
        digits.fold((intrinsicSize.width - digitsWidth) / 2) { x, it ->
            drawContext.transform.translate(left = x)
            with(it) { draw(tintColor) }
            // Undoing the translation keeps each digit's offset measured from the origin instead
            // of adding it to the previous digit's offset.
            drawContext.transform.translate(left = -x)

            x + it.intrinsicSize.width
        }
    }

    private companion object {
        fun Int.digits(): List<Int> = ArrayDeque<Int>().apply {
            // Negative values fail here with IllegalArgumentException.
            require(this@digits >= 0)

            var n = this@digits
            // Adding each lowest digit at the front puts the most significant digit first. For
            // 123, the loop adds 3, then 2, then 1, giving [1, 2, 3].
            while (n > 0) {
                addFirst(n % 10)
                n /= 10
            }
            // A value of zero skips the loop, so it is given the single digit 0.
            if (isEmpty()) {
                addFirst(0)
            }
        }
    }
}
