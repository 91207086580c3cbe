/*
 * Wraps a Bytes value as a mebibyte quantity. The companion object is both the unit and the
 * factory, so unit.valueOf rebuilds a MebiBytes.
 */
package jp.lorvizo.townwifi.model

@JvmInline
value class MebiBytes(
    override val bytes: Bytes
) : PrefixedBytes {
    companion object : PrefixedBytesUnit(BytesPrefix.Mebi) {
        override fun valueOf(bytes: Bytes): MebiBytes = MebiBytes(bytes)
    }

    override val unit: PrefixedBytesUnit
        get() = MebiBytes

    override fun toString(): String = asString()
}
