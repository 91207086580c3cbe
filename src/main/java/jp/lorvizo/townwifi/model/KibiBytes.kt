/*
 * Inline wrapper that gives a Bytes amount the Kibi unit; its companion object is both that unit
 * and the factory for instances.
 */
package jp.lorvizo.townwifi.model

@JvmInline
value class KibiBytes(override val bytes: Bytes) : PrefixedBytes {
    override val unit: PrefixedBytesUnit
        get() = Companion

    override fun toString(): String = asString()

    companion object : PrefixedBytesUnit(BytesPrefix.Kibi) {
        override fun valueOf(bytes: Bytes): KibiBytes = KibiBytes(bytes)
    }
}
