/*
 * Shared contract for byte amounts: asString joins the format output, using precision 3 and FLOOR
 * rounding by default, with the unit's text.
 */
package jp.lorvizo.townwifi.model

import java.math.RoundingMode

interface BytesConvertible {
    fun format(precision: Int = 3, roundingMode: RoundingMode = RoundingMode.FLOOR): String

    fun toBytes(): Bytes

    fun asString(): String {
        return format() + unit
    }

    val unit: BytesUnit

    fun normalize(): BytesConvertible
}
