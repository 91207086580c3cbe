/*
 * Describes one shown Mrec ad by its network and an optional name.
 */
package jp.lorvizo.townwifi.domain.manager.ad

data class MrecAd(
    val network: String,
    val name: String?,
)
