/*
 * Holds three composable lambdas built around PointEarnInterestHistoryChart. Two of them turn a
 * single point value into a y-axis label or a value label, and they take that value from whoever
 * calls them. The third takes nothing and draws the chart over the theme background from seven
 * fixed monthly histories, so it shows the same chart on every call.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointInterestHistory
import jp.lorvizo.townwifi.ui.theme.UiTheme
import org.joda.time.LocalDate

object ComposableSingletonsPointEarnInterestHistoryChart {
    /**
     * Passes the Int through unchanged as points, so a value of 600 becomes ChartYAxisLabel(points
     * = 600).
     */
    internal val lambda1 = @Composable { value: Int ->
        ChartYAxisLabel(points = value)
    }

    /**
     * Only the value is used and the index is dropped, so two entries with the same points, such
     * as the two zero months, get identical labels whatever their position.
     */
    internal val lambda2 = @Composable { indexedValue: IndexedValue<Int> ->
        ChartValueLabel(points = indexedValue.value)
    }

    internal val lambda3 = @Composable {
        // The background is set on the modifier handed to the chart, so the chart draws over the
        // current theme's background colour and not over whatever lies behind it.
        val modifier = Modifier
            .background(color = UiTheme.colors.background)
        // Same seven months as the content sample, oldest first. They cover granted and ungranted
        // months and two zero values, and the largest value, 600, falls in the last ungranted month.
        PointEarnInterestHistoryChart(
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
            ),
            modifier = modifier,
        )
    }
}
