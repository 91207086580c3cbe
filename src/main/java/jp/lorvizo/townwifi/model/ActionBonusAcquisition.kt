/*
 * Carries the result of acquiring an action bonus and exposes its parts through the
 * PointPropertiesContainer views, wrapping each value in a present Optional.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

data class ActionBonusAcquisition(
    val isNew: Boolean,
    val points: Int,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
    val actionBonus: ActionBonus,
): PointPropertiesContainer {
    /**
     * This getter builds a new StampCardProperties on every read rather than caching one.
     */
    override val stampCardProperties: StampCardProperties
        get() = StampCardProperties(
            actionBonus = Optional.of(actionBonus),
        )

    override val pointProperties: PointProperties
        get() = PointProperties(
            Optional.of(pointHeadline),
            Optional.of(isMissionPointAcquirable),
        )
}
