/*
 * Sealed byte units, rendered as the prefix string followed by B.
 */
package jp.lorvizo.townwifi.model

sealed class PrefixedBytesUnit(
    val prefix: BytesPrefix
) : BytesUnit {
    override fun asString(): String {
        return "${this.prefix.prefixString}B"
    }

    override fun toString() = asString()

}
