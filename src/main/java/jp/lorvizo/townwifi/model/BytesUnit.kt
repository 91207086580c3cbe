/*
 * A unit converts a Bytes count into its own form and supplies its symbol.
 */
package jp.lorvizo.townwifi.model

interface BytesUnit {
    fun valueOf(bytes: Bytes): BytesConvertible

    fun asString(): String
}
