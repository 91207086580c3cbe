/*
 * Carries nullable point counts, a headline and two flags that Gson reads from the named JSON
 * keys, and exposes the headline and mission flag as PointProperties.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional

data class HourlyPointAcquisition(
    val acquiredPoints: Int?,
    val doubleChancePoints: Int?,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
    @SerializedName("hourly_point_acquirable") val isHourlyPointAcquirable: Boolean
) : PointPropertiesContainer {

    override val pointProperties: PointProperties
        get() = PointProperties(
            Optional.of(pointHeadline),
            Optional.of(isMissionPointAcquirable)
        )
}
