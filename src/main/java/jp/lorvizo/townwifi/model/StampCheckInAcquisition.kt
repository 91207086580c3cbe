/*
 * Holds a check-in response and presents it through PointPropertiesContainer as point properties
 * and stamp-card properties. The JSON fields check_in and mission_point_acquirable map onto the
 * renamed properties. The other fields keep their own names.
 */
package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

/**
 * スタンプ情報の取得によるミッションポイントの付与が行われるレスポンス
 * @param checkInStatus チェックインの現在の状況
 * @param isMissionPointAcquirable ミッションポイントを獲得可能か
 * @param stamps スタンプのリスト
 * @param stampFrameCount StampFrame の数
 * @param stampFill StampFrame上のスタンプの配置
 */
data class StampCheckInAcquisition(
    @SerializedName("check_in") val checkInStatus: StampCheckInStatus,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
    val stamps: List<Stamp>,
    val stampFrameCount: Int,
    val stampFill: StampFill?
): PointPropertiesContainer {

    /**
     * This is a getter, so a new PointProperties is built on each read. The flag is wrapped with
     * Optional.of.
     */
    override val pointProperties get() = PointProperties(
        isMissionPointAcquirable = Optional.of(isMissionPointAcquirable)
    )

    /**
     * stampFill is nullable, yet it goes through Optional.of just like the non-null stamps and
     * frame count.
     */
    override val stampCardProperties get() = StampCardProperties(
        stamps = Optional.of(stamps),
        stampFrameCount = Optional.of(stampFrameCount),
        stampFill = Optional.of(stampFill)
    )
}
