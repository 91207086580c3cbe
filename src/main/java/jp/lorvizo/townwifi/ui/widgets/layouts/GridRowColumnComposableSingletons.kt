/*
 * Builds a vertical sample of the grid row/column layout by calling Layout directly with
 * GridRowColumnMeasurePolicy. The container is full width and 360dp tall. It holds one unweighted
 * cell followed by three weighted cells, each tinted a different colour so their measured heights
 * are visible. The same spacedBy(8dp) arrangement supplies both the positioning lambda and the
 * spacing value passed to the policy.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * 縦方向の GridRowColumn レイアウトで固定サイズと weight 指定のセルを並べるコンポーザブルを保持するシングルトン。
 */
object GridRowColumnComposableSingletons {

    /**
     * The remembered lambda adapts spacedBy to the five-argument shape the policy takes. It
     * ignores layout direction, because a vertical arrangement places by density alone, and
     * remember keeps one instance across recompositions. With four children, 8dp spacing inserts
     * three gaps, 24dp in total. The weights sum to 4.0, so the last cell's weight is half of that
     * total.
     */
    internal val weightedCells: @Composable () -> Unit = {
        val verticalArrangement = Arrangement.spacedBy(8.dp)
        val modifier = Modifier
            .fillMaxWidth()
            .height(360.dp)
            .background(UiTheme.colors.background)
        val orientation = GridRowColumnLayoutOrientation.Vertical
        val arrangement = remember {
            { totalSize: Int, sizes: IntArray, _: LayoutDirection, density: Density, positions: IntArray ->
                with(verticalArrangement) { density.arrange(totalSize, sizes, positions) }
            }
        }

        Layout(
            content = {
                Text(
                    modifier = Modifier.background(UiTheme.colors.primaryExPale),
                    text = "固定サイズ",
                )
                Text(
                    modifier = Modifier.background(
                        UiTheme.colors.attentionExPale,
                    ).then(GridRowColumnLayoutWeight(1.0f, true)),
                    text = "weight = 1.0f",
                )
                Text(
                    modifier = Modifier.background(
                        UiTheme.colors.secondaryPale,
                    ).then(GridRowColumnLayoutWeight(1.0f, true)),
                    text = "weight = 1.0f",
                )
                Text(
                    modifier = Modifier.background(
                        UiTheme.colors.modification01ExPale,
                    ).then(GridRowColumnLayoutWeight(2.0f, true)),
                    text = "weight = 2.0f",
                )
            },
            modifier = modifier,
            measurePolicy = GridRowColumnMeasurePolicy(orientation, arrangement, verticalArrangement.spacing),
        )
    }
}
