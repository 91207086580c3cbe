/*
 * Generic holder for an ad unit, placement ID, Firebase event source and an extra value of a type
 * the caller picks.
 */
package jp.lorvizo.townwifi.screen.ad

import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.model.FirebaseEvent

data class VideoAdArgs<Extra>(
    val adUnit: AdManager.VideoAdUnit,
    val placementId: String,
    val source: FirebaseEvent.VideoSource,
    val extra: Extra,
)
