/*
 * Holds acquired points, a headline and two acquirability flags; Gson maps both flags from
 * snake_case JSON keys.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional

data class ReferralDestAcquisition(
    val acquiredPoints: Int,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable")
    val isMissionPointAcquirable: Boolean,
    @SerializedName("referral_point_acquirable")
    val isReferralPointAcquirable: Boolean
) : PointPropertiesContainer {
    /**
     * Rebuilt on each access from the headline and the mission flag only; the referral flag is not
     * included.
     */
    override val pointProperties: PointProperties get() = PointProperties(
        Optional.of(pointHeadline),
        Optional.of(isMissionPointAcquirable)
    )
}
