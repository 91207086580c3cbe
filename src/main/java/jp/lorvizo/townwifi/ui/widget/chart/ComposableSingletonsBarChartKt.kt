/*
 * Supplies the slot lambdas for a bar chart preview: lambda_5 builds a BarChart from
 * rememberBarChartLayoutInfo over the seven values 1 to 7, passes lambda_1 to lambda_4 as its four
 * slots in that order, and paints the theme background behind it.
 */
package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Composable lambda instances used by the bar chart preview.
 */
object `ComposableSingletons$BarChartKt` {
  /**
   * This lambda and the next two have empty bodies, so their slots render nothing.
   */
  internal val lambda_1: @Composable (Int) -> Unit = { }
  internal val lambda_2: @Composable (Int) -> Unit = { }
  internal val lambda_3: @Composable (IndexedValue<Int>) -> Unit = { }
  /**
   * Ignores the IndexedValue it receives, so every entry gets the same striped primary bar
   * whatever its index or value.
   */
  internal val lambda_4: @Composable (IndexedValue<Int>) -> Unit = {
    ChartBar(
        ChartBarFace.Stripe(
            backgroundColor = UiTheme.colors.primary,
            stripeColor = UiTheme.colors.primaryPale.copy(alpha = 0.2f)
        )
    )
  }
  internal val lambda_5: @Composable () -> Unit = {
    BarChart(
        rememberBarChartLayoutInfo(listOf(1, 2, 3, 4, 5, 6, 7), 10, 5, 2),
        `ComposableSingletons$BarChartKt`.lambda_1,
        `ComposableSingletons$BarChartKt`.lambda_2,
        `ComposableSingletons$BarChartKt`.lambda_3,
        `ComposableSingletons$BarChartKt`.lambda_4,
        Modifier.background(UiTheme.colors.background)
    )
  }
}
