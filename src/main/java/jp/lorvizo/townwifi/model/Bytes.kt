/*
 * Wraps a raw byte count and lets normalize restate it in the largest binary unit the count
 * reaches. The companion serves as the plain byte unit, printed as B.
 */
package jp.lorvizo.townwifi.model

import java.math.RoundingMode

@JvmInline
value class Bytes(val value: Long): BytesConvertible {
    /**
     * Units are checked largest first. For 3,000,000 bytes, Tebi and Gibi fail and Mebi's
     * 1,048,576 passes, so the value goes to MebiBytes.valueOf. Any count below 1024 returns this
     * unchanged.
     */
    override fun normalize(): BytesConvertible =
        listOf(
            TebiBytes,
            GibiBytes,
            MebiBytes,
            KibiBytes
        )
            .firstOrNull { value >= it.prefix.multiplier }
            ?.valueOf(this) ?: this

    override fun format(precision: Int, roundingMode: RoundingMode): String =
        value.toString()

    override fun toBytes(): Bytes =
        this

    override fun toString(): String =
        asString()

    override val unit: BytesUnit
        get() = Companion

    companion object: BytesUnit {
        override fun valueOf(bytes: Bytes): BytesConvertible =
            valueOf(bytes.value)

        fun valueOf(bytes: Long): Bytes = Bytes(bytes)

        override fun toString(): String =
            asString()

        override fun asString(): String =
            "B"
    }
}
