/*
 * Describes a video ad by network, optional name and revenue, which defaults to -1.0.
 */
package jp.lorvizo.townwifi.domain.manager.ad

data class VideoAd(
    val network: String,
    val name: String?,
    val revenue: Double = -1.0,
    val revenuePrecision: String = "",
)
