package jp.lorvizo.townwifi.model

import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.util.Optional

/**
 * PointHeadline の response をマッピングするための data class
 * @param pointHeadline 新 API のポイントヘッドライン情報
 * @param isMissionPointAcquirable 取得可能なミッションがあるか
 * @param isSurveyArrived アンケート通知があるか
 */
data class PointResponse(
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
    @SerializedName("survey_arrived") val isSurveyArrived: Boolean
) : PointPropertiesContainer {

    /**
     * Narrows the type to non-null; each read builds a new PointProperties with every field
     * present, and isSurveyArrived is not carried over.
     */
    override val pointProperties: PointProperties
        get() = PointProperties(Optional.of(pointHeadline), Optional.of(isMissionPointAcquirable))
}
