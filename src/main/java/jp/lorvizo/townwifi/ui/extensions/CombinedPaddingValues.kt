/*
 * Lets two PaddingValues be added with the plus operator, giving a sum that asks both operands for
 * each side whenever a layout reads it.
 */
package jp.lorvizo.townwifi.ui.extensions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Sums the padding of two [PaddingValues] on every side. */
private data class CombinedPaddingValues(
    val first: PaddingValues,
    val second: PaddingValues
) : PaddingValues {

    override fun calculateTopPadding(): Dp = first.calculateTopPadding() + second.calculateTopPadding()

    /**
     * The layout direction goes to both operands so each resolves its own start and end first; in
     * right-to-left, start paddings of 8dp and 4dp give 12dp here on the right.
     */
    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp = first.calculateLeftPadding(layoutDirection) + second.calculateLeftPadding(layoutDirection)

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp =
        first.calculateRightPadding(layoutDirection) + second.calculateRightPadding(layoutDirection)

    override fun calculateBottomPadding(): Dp = first.calculateBottomPadding() + second.calculateBottomPadding()
}

/** Adds [other]'s padding to this one's on every side. */
operator fun PaddingValues.plus(other: PaddingValues): PaddingValues = CombinedPaddingValues(this, other)
