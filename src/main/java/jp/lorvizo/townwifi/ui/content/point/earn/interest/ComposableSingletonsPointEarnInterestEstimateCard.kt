/*
 * Holds one composable lambda that draws PointEarnInterestEstimateCard from a fixed estimate and
 * two conditions, the same values used in the content sample.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointInterestCondition
import jp.lorvizo.townwifi.model.PointInterestEstimate

object ComposableSingletonsPointEarnInterestEstimateCard {
    internal val lambda1 = @Composable {
        // The estimate's rate of 0.005 matches the first condition, and isUpperLimit is false.
        // Both conditions show the video count met and the total points not met, so the card gets
        // a rate below the highest one listed.
        PointEarnInterestEstimateCard(
            estimate = PointInterestEstimate(
                rate = 0.005,
                points = 300,
                isUpperLimit = false,
            ),
            conditions = listOf(
                PointInterestCondition(
                    interestRate = 0.005,
                    totalPoints = 30000,
                    isVideoCountAchieved = true,
                    isTotalPointsAchieved = false,
                ),
                PointInterestCondition(
                    interestRate = 0.010,
                    totalPoints = 60000,
                    isVideoCountAchieved = true,
                    isTotalPointsAchieved = false,
                ),
            ),
        )
    }
}
