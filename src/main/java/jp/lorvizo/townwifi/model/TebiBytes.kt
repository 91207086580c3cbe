/*
 * Wraps a Bytes count tagged with the Tebi prefix; the companion serves as both the unit and its
 * factory.
 */
package jp.lorvizo.townwifi.model

@JvmInline
value class TebiBytes(override val bytes: Bytes) : PrefixedBytes {
    override val unit: PrefixedBytesUnit get() = TebiBytes

    companion object : PrefixedBytesUnit(BytesPrefix.Tebi) {
        override fun valueOf(bytes: Bytes) = TebiBytes(bytes)
    }
}
