/*
 * Wraps a Bytes amount under the Gibi prefix, and its companion serves as the unit that makes new
 * instances from Bytes.
 */
package jp.lorvizo.townwifi.model

@JvmInline
value class GibiBytes(override val bytes: Bytes) : PrefixedBytes {

    override val unit: PrefixedBytesUnit
        get() = Companion

    override fun toString(): String = asString()

    companion object : PrefixedBytesUnit(BytesPrefix.Gibi) {

        override fun valueOf(bytes: Bytes): GibiBytes = GibiBytes(bytes)
    }
}
