/*
 * Promotion point and stamp-card data, exposed through PointPropertiesContainer by wrapping each
 * field in Optional.of.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

data class PromotionPoint(
    @SerializedName("mission_point_acquirable")
    val isMissionPointAcquirable: Boolean,
    val stamps: List<Stamp>,
    val stampFrameCount: Int,
    val stampFill: StampFill?
) : PointPropertiesContainer {
    /**
     * Built anew on every read from the current field values.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(
            isMissionPointAcquirable = Optional.of(isMissionPointAcquirable)
        )

    /**
     * Also rebuilt on each read; stampFill is nullable yet still wrapped.
     */
    override val stampCardProperties: StampCardProperties
        get() = StampCardProperties(
            stamps = Optional.of(stamps),
            stampFrameCount = Optional.of(stampFrameCount),
            stampFill = Optional.of(stampFill)
        )
}
