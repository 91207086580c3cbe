package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointInterestCondition
import jp.lorvizo.townwifi.model.PointInterestEstimate

object ComposableSingletonsPointEarnInterestEstimateCard {
    internal val lambda1 = @Composable {
        // Uses the same estimate and conditions as the full content sample, so the card matches
        // what the whole screen shows: current rate 0.005 with 300 points, equal to the first
        // condition's rate.
        PointEarnInterestEstimateCard(
            estimate = PointInterestEstimate(
                rate = 0.005,
                points = 300,
                isJustify = false,
            ),
            conditions = listOf(
                PointInterestCondition(
                    conditionRate = 0.005,
                    paidAmount = 30000,
                    justifyRate = true,
                    justifyPaid = false,
                ),
                PointInterestCondition(
                    conditionRate = 0.010,
                    paidAmount = 60000,
                    justifyRate = true,
                    justifyPaid = false,
                ),
            ),
        )
    }
}
