/*
 * Stacks GridRow samples, each under a different height constraint, so their sizing can be
 * compared side by side. An outer Column spaces the cases 16dp apart. Each case contains two Text
 * cells tinted by local helpers, so every cell's extent is visible. The final case renders an
 * empty row through the shared emptyContent.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * GridRow を高さ指定ごとに並べて表示するコンポーザブル一式を保持するシングルトン。
 */
object GridRowComposableSingletons {

    /**
     * Using one shared no-op GridRowScope content means every caller passes the same lambda
     * instance.
     */
    internal val emptyContent: @Composable GridRowScope.() -> Unit = {}

    internal val heightCases: @Composable () -> Unit = {
        @Composable
        fun firstBackground(modifier: Modifier): Modifier =
            modifier.background(UiTheme.colors.primaryExPale)

        @Composable
        fun secondBackground(modifier: Modifier): Modifier =
            modifier.background(UiTheme.colors.attentionExPale)

        // 各 GridRow の表示確認
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // With no modifier, the row takes whatever height its two cells and the outer Column's
            // constraints produce.
            GridRow {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 指定なし",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 同上",
                )
            }
            // Sets an exact 256dp height, regardless of what the cells need.
            GridRow(Modifier.height(256.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 固定256dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // The row is at least 256dp tall, and taller is allowed when the incoming constraints
            // permit it.
            GridRow(Modifier.heightIn(min = 256.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 下限固定256dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // The row is at most 128dp tall, and shorter if the cells need less.
            GridRow(Modifier.heightIn(max = 128.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 上限固定128dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // emptyContent under a 128dp height cap shows the row with no children.
            GridRow(Modifier.heightIn(max = 128.dp), content = emptyContent)
        }
    }
}
