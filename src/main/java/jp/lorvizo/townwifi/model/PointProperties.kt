/*
 * Holds point figures in which each field may be Optional.empty, meaning no value was supplied.
 * The secondary constructor takes an Optional PointHeadline and splits it through the companion
 * helpers into the three point fields. An empty headline therefore gives three empty fields, while
 * isMissionPointAcquirable is passed through unchanged.
 */
package jp.lorvizo.townwifi.model

import jp.lorvizo.townwifi.util.Optional
import org.joda.time.LocalDate

/**
 * ポイントの情報
 * @param totalPoints 所有ポイント
 * @param pointExpiredDate ポイント有効期限
 * @param estimatedInterestRate 想定利率
 * @param isMissionPointAcquirable 取得可能なミッションがあるか
 */
data class PointProperties(
    val totalPoints: Optional<Int> = Optional.empty(),
    val pointExpiredDate: Optional<LocalDate> = Optional.empty(),
    val estimatedInterestRate: Optional<Double?> = Optional.empty(),
    val isMissionPointAcquirable: Optional<Boolean> = Optional.empty()
) {

    companion object {

        private fun totalPointsOf(pointHeadline: Optional<PointHeadline>): Optional<Int> {
            // valueOrThrow is reached only in the Present branch, so the when is exhaustive and
            // does not throw.
            return when (pointHeadline) {
                is Optional.Empty -> Optional.empty()
                is Optional.Present -> Optional.of(pointHeadline.valueOrThrow.totalPoints)
            }
        }

        private fun pointExpiredDateOf(pointHeadline: Optional<PointHeadline>): Optional<LocalDate> {
            return when (pointHeadline) {
                is Optional.Empty -> Optional.empty()
                is Optional.Present -> Optional.of(pointHeadline.valueOrThrow.pointExpiredDate)
            }
        }

        /**
         * A Present result may still wrap a null rate, which is kept distinct from Empty, meaning
         * no headline at all.
         */
        private fun estimatedInterestRateOf(pointHeadline: Optional<PointHeadline>): Optional<Double?> {
            return when (pointHeadline) {
                is Optional.Empty -> Optional.empty()
                is Optional.Present -> Optional.of(pointHeadline.valueOrThrow.estimatedInterestRate)
            }
        }
    }

    /**
     * The three helpers each read the same pointHeadline, so the three fields are either all
     * filled or all empty.
     */
    constructor(
        pointHeadline: Optional<PointHeadline> = Optional.empty(),
        isMissionPointAcquirable: Optional<Boolean> = Optional.empty()
    ) : this(
        totalPoints = totalPointsOf(pointHeadline),
        pointExpiredDate = pointExpiredDateOf(pointHeadline),
        estimatedInterestRate = estimatedInterestRateOf(pointHeadline),
        isMissionPointAcquirable = isMissionPointAcquirable
    )
}
