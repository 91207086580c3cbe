/*
 * Pairs an ad unit id with the placement id it is shown under.
 */
package jp.lorvizo.townwifi.domain.manager.ad

data class MrecAdPlacement(
    val adUnitId: String,
    val placementId: String,
)
