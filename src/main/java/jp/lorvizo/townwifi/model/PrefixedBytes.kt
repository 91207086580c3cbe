/*
 * Byte amounts tied to a prefixed unit; conversion and normalization go through the underlying
 * Bytes, while format divides by the unit's multiplier first.
 */
package jp.lorvizo.townwifi.model

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.floor
import kotlin.math.log
import kotlin.math.max

interface PrefixedBytes : BytesConvertible {
    val bytes: Bytes
    override val unit: PrefixedBytesUnit

    override fun normalize(): BytesConvertible = toBytes().normalize()

    override fun toBytes() = bytes

    override fun format(precision: Int, roundingMode: RoundingMode): String {
        val value = bytes.value.toDouble() / unit.prefix.multiplier
        // Keep `precision` significant digits
        return BigDecimal(value)
            .setScale(
                max(precision - 1 - floor(log(value, 10.0)).toInt(), 0),
                roundingMode
            )
            .stripTrailingZeros()
            .toPlainString()
    }
}
