/*
 * Carries the stamp card and point data of a response and exposes parts of it as the two property
 * groups of PointPropertiesContainer.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional
import org.joda.time.LocalDate

data class StampResponse(
    val pointExpiredDate: LocalDate,
    val stamps: List<Stamp>,
    val stampFrameCount: Int,
    val stampFill: StampFill?,
    val isMineoUser: Boolean,
    val actionBonus: ActionBonus,
    @SerializedName("referral_point_acquirable")
    val isReferralPointAcquirable: Boolean,
    @SerializedName("hourly_point_acquirable")
    val isHourlyPointAcquirable: Boolean,
    val lastTransferredDate: LocalDate?
) : PointPropertiesContainer {
    /**
     * Rebuilt on every read, with only the expiry date set, so the other PointProperties
     * parameters keep their defaults.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(
            pointExpiredDate = Optional.of(pointExpiredDate)
        )

    /**
     * lastTransferredDate and the two acquirable flags go into neither group.
     */
    override val stampCardProperties: StampCardProperties
        get() = StampCardProperties(
            stamps = Optional.of(stamps),
            stampFrameCount = Optional.of(stampFrameCount),
            stampFill = Optional.of(stampFill),
            isMineoUser = Optional.of(isMineoUser),
            actionBonus = Optional.of(actionBonus)
        )
}
