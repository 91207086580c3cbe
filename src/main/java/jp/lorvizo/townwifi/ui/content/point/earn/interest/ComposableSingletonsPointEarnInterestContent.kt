/*
 * Holds one parameterless composable lambda that renders PointEarnInterestContent from fixed
 * interest data held in remembered local state. The content reads uiState.value and the two toggle
 * callbacks write a copied state back, so each tap recomposes the screen with one section's
 * expanded flag flipped while the interest data stays as written. The state is built directly as
 * Loaded, with null as its first, positional argument, so no loading, error or retry path is ever
 * reached from here.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointInterest
import jp.lorvizo.townwifi.model.PointInterestCondition
import jp.lorvizo.townwifi.model.PointInterestEstimate
import jp.lorvizo.townwifi.model.PointInterestHistory
import jp.lorvizo.townwifi.model.PointInterestPattern
import org.joda.time.LocalDate

/**
 * Being an object, it creates lambda1 once, and every reference to lambda1 reads that same lambda
 * instance instead of building a new one.
 */
object ComposableSingletonsPointEarnInterestContent {
    /**
     * Takes no parameters and reads nothing from outside. Everything it shows comes from the
     * literals below, so its first display is always the same: both sections open, the estimate
     * card at 0.005 and 300 points, and seven months of history.
     */
    internal val lambda1 = @Composable {
        // remember keeps this state across recompositions. Without it, each recomposition would
        // rebuild the initial state and undo any toggle. For example, tapping the condition toggle
        // sets isConditionExpanded from true to false, and the next recomposition reads false
        // instead of resetting it to true. Both expanded flags start as true, so the first tap on
        // either section collapses it.
        val uiState = remember {
            // mutableStateOf lets writes from the toggle callbacks below trigger recomposition.
            // Conditions are in ascending order (rate 0.005 at 30000, 0.010 at 60000), and
            // the current estimate's rate equals the first condition. History runs monthly, oldest
            // first, with granted months before ungranted ones and zero-point months included.
            mutableStateOf(
                PointEarnInterestUiState(
                    null,
                    contentState = PointEarnInterestUiState.ContentState.Loaded(
                        interest = PointInterest(
                            pattern = PointInterestPattern.TreatB,
                            estimatedInterest = PointInterestEstimate(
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
                                )
                            ),
                            histories = listOf(
                                PointInterestHistory(
                                    date = LocalDate(2023, 10, 1),
                                    interestPoints = 432,
                                    isGranted = true,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2023, 11, 1),
                                    interestPoints = 150,
                                    isGranted = true,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2023, 12, 1),
                                    interestPoints = 300,
                                    isGranted = true,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2024, 1, 1),
                                    interestPoints = 163,
                                    isGranted = true,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2024, 2, 1),
                                    interestPoints = 0,
                                    isGranted = true,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2024, 3, 1),
                                    interestPoints = 0,
                                    isGranted = false,
                                ),
                                PointInterestHistory(
                                    date = LocalDate(2024, 4, 1),
                                    interestPoints = 600,
                                    isGranted = false,
                                ),
                            )
                        )
                    ),
                    isConditionExpanded = true,
                    isGrantPointsExpanded = true,
                )
            )
        }
        // Each toggle replaces the state with a copy that flips only its own flag, so the other
        // flag and the loaded content are kept. Refresh, retry and error dismissal do nothing here.
        PointEarnInterestContent(
            uiState = uiState.value,
            onRefresh = {},
            onConditionToggle = {
                uiState.value = uiState.value.copy(
                    isConditionExpanded = !uiState.value.isConditionExpanded
                )
            },
            onGrantPointsToggle = {
                uiState.value = uiState.value.copy(
                    isGrantPointsExpanded = !uiState.value.isGrantPointsExpanded
                )
            },
            onRetry = {},
            onErrorDismiss = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}
