/*
 * Previews three ChartBar faces side by side, one solid fill and two stripes, resting on a shared
 * bottom edge so their heights can be compared.
 */
package jp.lorvizo.townwifi.ui.widget.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * Composable lambda instance used by the chart bar preview.
 */
object `ComposableSingletons$ChartBarKt` {
  /**
   * Padding comes before height, so the 200dp applies to the inner area and the background spans
   * 232dp including 16dp on each side.
   */
  internal val chartBarsRow: @Composable () -> Unit = {
    Row(modifier = Modifier.background(color = UiTheme.colors.background)
        .padding(16.dp).height(200.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom) {
      ChartBar(ChartBarFace.Fill(color = UiTheme.colors.low), modifier = Modifier.width(50.dp).fillMaxHeight())
      ChartBar(
          ChartBarFace.Stripe(
              backgroundColor = UiTheme.colors.modification03,
              stripeColor = UiTheme.colors.secondaryPale.copy(alpha = 0.2f)
          ), modifier = Modifier.width(50.dp).fillMaxHeight()
      )
      // This bar uses the same face as the previous one but at 0.8 height, 160dp of 200dp; bottom
      // alignment keeps its base level with the others, so only its top drops.
      ChartBar(
          ChartBarFace.Stripe(
              backgroundColor = UiTheme.colors.modification03,
              stripeColor = UiTheme.colors.secondaryPale.copy(alpha = 0.2f)
          ), modifier = Modifier.width(50.dp).fillMaxHeight(0.8f)
      )
    }
  }
}
