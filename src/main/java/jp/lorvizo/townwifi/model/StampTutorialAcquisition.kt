/*
 * Holds the result of acquiring tutorial points and exposes the headline and mission flag as point
 * properties.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional

data class StampTutorialAcquisition(
    val acquiredPoints: Int,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable")
    val isMissionPointAcquirable: Boolean
) : PointPropertiesContainer {
    /**
     * These arguments are positional, so their order must match the first two PointProperties
     * parameters.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(
            Optional.of(pointHeadline),
            Optional.of(isMissionPointAcquirable)
        )
}
