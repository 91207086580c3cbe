/*
 * Response model that exposes its fields through PointPropertiesContainer as two property groups,
 * with each value wrapped in Optional.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

data class StampFillResult(
        val pointHeadline: PointHeadline,
        @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
        val stamps: List<Stamp>,
        val stampFrameCount: Int,
        val stampFill: StampFill?
) : PointPropertiesContainer {
    /**
     * This is a getter, so every access builds a new PointProperties from the current fields.
     */
    override val pointProperties: PointProperties get() {
        return PointProperties(
                pointHeadline =  Optional.of(pointHeadline),
                isMissionPointAcquirable = Optional.of(isMissionPointAcquirable)
        )
    }

    /**
     * Built anew on each access, like pointProperties. The nullable stampFill is passed to
     * Optional.of as it is.
     */
    override val stampCardProperties: StampCardProperties get() {
        return StampCardProperties(
                stamps = Optional.of(stamps),
                stampFrameCount = Optional.of(stampFrameCount),
                stampFill = Optional.of(stampFill)
        )
    }
}
