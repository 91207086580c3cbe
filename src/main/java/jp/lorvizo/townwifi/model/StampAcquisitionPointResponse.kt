/*
 * Holds the server's result for points granted on stamp acquisition; the two SerializedName fields
 * map to explicitly named JSON keys.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional
import org.joda.time.LocalDate

/**
 * スタンプ取得時に付与されるポイントの取得結果をサーバーから取得した場合に使うモデル
 */
data class StampAcquisitionPointResponse(
        val date: LocalDate,
        val acquiredPoints: Int,
        val stampCount: Int,
        @SerializedName("limit_reached")
        val isLimitReached: Boolean,
        val pointHeadline: PointHeadline,
        @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean
) : PointPropertiesContainer {
    /**
     * Built anew on each access, wrapping the headline and mission flag as present values in
     * PointProperties.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(Optional.of(pointHeadline), Optional.of(isMissionPointAcquirable))
}
