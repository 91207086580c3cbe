/*
 * Draws a bar chart of point interest history, with one bar per history entry and the entry's
 * interestPoints as the bar's height. The chart builds its layout from those weights and calls
 * back into this file for each x-axis label, y-axis label, value label and bar. Each callback
 * looks up its entry in histories by index. Granted entries get a striped bar face and the rest
 * get a solid fill. Both faces are remembered so every bar reuses them.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.interest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointInterestHistory
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.chart.BarChart
import jp.lorvizo.townwifi.ui.widget.chart.ChartBar
import jp.lorvizo.townwifi.ui.widget.chart.ChartBarFace
import jp.lorvizo.townwifi.ui.widget.chart.rememberBarChartLayoutInfo
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

@Composable
fun PointEarnInterestHistoryChart(
    histories: List<PointInterestHistory>,
    modifier: Modifier = Modifier
) {
    // The weights come straight from histories, so index i in the chart layout always refers to
    // histories[i]. This is what makes the histories[index] lookups below line up. The list is
    // rebuilt only when histories changes.
    val weights = remember(histories) { histories.map { it.interestPoints } }
    val grantedBarFace = rememberGrantedChartBarFace()
    val achievedBarFace = rememberAchievedChartBarFace()
    // The four lambdas are passed by position: x-axis label, y-axis label, value label, then bar.
    // Reordering them would swap their roles.
    BarChart(
        rememberBarChartLayoutInfo(weights),
        { index ->
            ChartXAxisLabel(histories[index].date, index == 0)
        },
        { points ->
            ChartYAxisLabel(points)
        },
        { interest ->
            ChartValueLabel(interest.value)
        },
        { interest ->
            ChartBar(if (histories[interest.index].isGranted) grantedBarFace else achievedBarFace)
        },
        modifier,
    )
}

/**
 * Shows the formatted date, with a second line giving the year when that is needed.
 */
@Composable
private fun ChartXAxisLabel(
    date: LocalDate,
    first: Boolean,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 日付
        val formatter = DateTimeFormat.forPattern(stringResource(R.string.point_earn_interest_chart_date_format))
        Text(
            text = formatter.print(date),
            color = UiTheme.colors.textMedium,
            textAlign = TextAlign.Center,
            style = UiTheme.typography.caption,
        )

        // 始まり or 1/1 なら年表記
        if (first || date.monthOfYear == 1 && date.dayOfMonth == 1) {
            val dateStr = DateTimeFormat.forPattern(stringResource(R.string.point_earn_interest_chart_year_format)).print(date)
            Text(
                text = dateStr,
                color = UiTheme.colors.textMedium,
                textAlign = TextAlign.Center,
                style = UiTheme.typography.caption,
            )
        }
    }
}

@Composable
internal fun ChartYAxisLabel(points: Int, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.point_earn_interest_chart_points_format, points),
        modifier = modifier
            .defaultMinSize(minWidth = 48.dp),
        textAlign = TextAlign.Center,
        color = UiTheme.colors.textLow,
        style = UiTheme.typography.caption,
    )
}

@Composable
internal fun ChartValueLabel(points: Int, modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.point_earn_interest_chart_points_format, points),
        modifier = modifier,
        textAlign = TextAlign.Center,
        color = UiTheme.colors.textMedium,
        style = UiTheme.typography.caption,
    )
}

@Composable
private fun rememberGrantedChartBarFace(
    color: Color = UiTheme.colors.modification03,
    secondaryColor: Color = UiTheme.colors.secondaryPale.copy(alpha = 0.2f)
): ChartBarFace {
    // Keyed on both colors, so a new stripe face is created only when either theme color changes.
    return remember(color, secondaryColor) {
        ChartBarFace.Stripe(backgroundColor = color, stripeColor = secondaryColor)
    }
}

@Composable
private fun rememberAchievedChartBarFace(color: Color = UiTheme.colors.low): ChartBarFace {
    return remember(color) {
        ChartBarFace.Fill(color)
    }
}

@Preview(showBackground = true)
@Composable
private fun PointEarnInterestHistoryChartPreview() {
    UiTheme {
        // Previews the empty case, where histories is empty and so the weights are empty too.
        PointEarnInterestHistoryChart(histories = emptyList())
    }
}
