/*
 * Chooses an axis scale for a point-history graph: split reduces a value to a significand bucket
 * and a power-of-ten multiplier, and each bucket supplies a top scale and grid-line count, with
 * lineScale as their spacing.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt

enum class PointEarnHistoryGraphSignificand(
    val maxValue: Int,
    val topScale: Int,
    val numberOfLines: Int,
) {
    /**
     * Only this entry has a top scale that differs from maxValue: 400 over 4 lines gives lineScale
     * 100.
     */
    EqualTo0(0, 400, 4),
    UpTo4(4, 4),
    UpTo6(6, 3),
    UpTo8(8, 4),
    UpTo10(10, 2),
    UpTo15(15, 3),
    UpTo20(20, 4),
    UpTo30(30, 3),
    UpTo40(40, 4),
    UpTo60(60, 3),
    UpTo80(80, 4),
    UpTo100(100, 4),
    ;

    constructor(maxValue: Int, numberOfLines: Int) : this(
        maxValue = maxValue,
        topScale = maxValue,
        numberOfLines = numberOfLines,
    )

    val lineScale
        get() = topScale / numberOfLines

    companion object {
        private fun from(value: Int): PointEarnHistoryGraphSignificand =
            entries.firstOrNull { value <= it.maxValue } ?: UpTo100

        fun split(value: Int): Pair<PointEarnHistoryGraphSignificand, Int> =
            if (value <= 100) {
                from(value) to 1
            } else {
                val d = value.toDouble()
                // For 1234, floor(log10) is 3, so exponent is 100; ceil(12.34) is 13, which
                // selects UpTo15 for a top of 1500.
                val exponent = 10.0.pow(floor(log10(d)) - 1)
                    .roundToInt()
                val significand = from(ceil(d / exponent).toInt())
                significand to exponent
            }
    }
}
