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
 * Fixed sample state for the interest screen, so the full content can be rendered without loading
 * any data.
 */
object ComposableSingletonsPointEarnInterestContent {
    internal val lambda1 = @Composable {
        // remember keeps this state across recompositions; without it the sample would be rebuilt
        // each time and the expand toggles would reset at once.
        val uiState = remember {
            // mutableStateOf lets writes from the toggle callbacks below trigger recomposition.
            // Conditions are in ascending order (rate 0.005 at 30000 paid, 0.010 at 60000), and
            // the current estimate's rate equals the first condition. History runs monthly, oldest
            // first, with fixed months before unfixed ones and zero-point months included.
            mutableStateOf(
                PointEarnInterestUiState(
                    null,
                    contentState = PointEarnInterestUiState.ContentState.Loaded(
                        interest = PointInterest(
                            pattern = PointInterestPattern.TreatB,
                            currentEstimate = PointInterestEstimate(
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
                                )
                            ),
                            history = listOf(
                                PointInterestHistory(
                                    month = LocalDate(2023, 10, 1),
                                    points = 432,
                                    isFixed = true,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2023, 11, 1),
                                    points = 150,
                                    isFixed = true,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2023, 12, 1),
                                    points = 300,
                                    isFixed = true,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2024, 1, 1),
                                    points = 163,
                                    isFixed = true,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2024, 2, 1),
                                    points = 0,
                                    isFixed = true,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2024, 3, 1),
                                    points = 0,
                                    isFixed = false,
                                ),
                                PointInterestHistory(
                                    month = LocalDate(2024, 4, 1),
                                    points = 600,
                                    isFixed = false,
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
        // flag and the loaded content are kept. Navigation and point-amount taps do nothing here.
        PointEarnInterestContent(
            uiState = uiState.value,
            onNavigateUpClick = {},
            onToggleConditionClick = {
                uiState.value = uiState.value.copy(
                    isConditionExpanded = !uiState.value.isConditionExpanded
                )
            },
            onToggleGrantPointsClick = {
                uiState.value = uiState.value.copy(
                    isGrantPointsExpanded = !uiState.value.isGrantPointsExpanded
                )
            },
            onNavigatePointExchangeClick = {},
            onPointAmountClick = {},
            modifier = Modifier.fillMaxSize(),
        )
    }
}
