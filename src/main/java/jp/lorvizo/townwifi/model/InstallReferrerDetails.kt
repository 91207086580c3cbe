/*
 * Immutable holder for install referrer values; the four timestamps are in seconds and, like the
 * version, may be null.
 */
package jp.lorvizo.townwifi.model

data class InstallReferrerDetails(
    val installReferrer: String,
    val referrerClickTimestampSeconds: Long?,
    val installBeginTimestampSeconds: Long?,
    val googlePlayInstantParam: Boolean,
    val referrerClickTimestampServerSeconds: Long?,
    val installBeginTimestampServerSeconds: Long?,
    val installVersion: String?
)
