/*
 * Holds acquired points and exposes the headline and mission flag through PointProperties.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

data class LaunchPointAcquisition(
    val acquiredPoints: Int,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean
) : PointPropertiesContainer {
    /**
     * Built anew on each read, with both parts always present.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(Optional.of(pointHeadline), Optional.of(isMissionPointAcquirable))
}
