/*
 * Shows the typed digits of a birth date in the padded layout from BirthDateValue and maps cursor
 * positions between the raw text and that layout. Both directions count the digit slots before the
 * cursor and find the same slot on the other side.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal object BirthDateVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val birthDateValue = BirthDateValue.parse(text.toString())
        val transformed = birthDateValue.transform()
        return TransformedText(
            text = AnnotatedString(transformed),
            offsetMapping = object : OffsetMapping {

                override fun originalToTransformed(offset: Int): Int {
                    // Example: raw "19903" at offset 5 counts 5 digits, and in "1990/3/__" the
                    // sixth slot, the first '_', is at index 7.
                    val count = text.slice(0 until offset).count { it.isDigit() }
                    return transformed.digitIndexAt(count)
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val count = transformed.slice(0 until offset)
                        .count { it.isDigit() || it == BirthDateValue.PLACEHOLDER }
                    return text.digitIndexAt(count)
                }
            },
        )
    }

    /** 数字または PLACEHOLDER の [digits] 番目（0 始まり）の位置。見つからなければ末尾 */
    private fun CharSequence.digitIndexAt(digits: Int): Int {
        var i = 0
        for (j in indices) {
            val char = get(j)
            if (char.isDigit() || char == BirthDateValue.PLACEHOLDER) i++
            if (i > digits) {
                // Returns the index of the 0-based slot numbered digits, so the result is never
                // the index of a separator.
                return j
            }
        }
        // When there are too few slots, for example with empty text, the cursor goes to the end.
        return length
    }
}
