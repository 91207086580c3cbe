/*
 * Binary prefixes where each multiplier is 1024 times the one before, from Kibi 1024 up to Tebi
 * 1024^4.
 */
package jp.lorvizo.townwifi.model

enum class BytesPrefix(val prefixString: String, val multiplier: Long) {
    Kibi("K", 1024L),
    Mebi("M", 1024 * 1024L),
    Gibi("G", 1024 * 1024 * 1024L),
    Tebi("T", 1024 * 1024 * 1024 * 1024L)
}
