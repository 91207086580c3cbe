/*
 * Lays out a stack of GridColumn samples, each under a different width constraint, so their sizing
 * can be compared on screen. An outer Column places the cases 16dp apart. Each case holds two Text
 * cells tinted by two local helpers, so every cell's bounds show as a coloured block. The last
 * case reuses the shared emptyContent lambda to render a column with no children.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * GridColumn を幅指定ごとに並べて表示するコンポーザブル一式を保持するシングルトン。
 */
object GridColumnComposableSingletons {

    /**
     * Keeping this no-op content in one val means every use passes the same lambda instance rather
     * than a fresh empty block.
     */
    internal val emptyContent: @Composable GridColumnScope.() -> Unit = {}

    internal val widthCases: @Composable () -> Unit = {
        @Composable
        fun firstBackground(modifier: Modifier): Modifier =
            modifier.background(UiTheme.colors.primaryExPale)

        @Composable
        fun secondBackground(modifier: Modifier): Modifier =
            modifier.background(UiTheme.colors.attentionExPale)

        // 各 GridColumn の表示確認
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            GridColumn {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 指定なし",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 同上",
                )
            }
            // Pins the parent to exactly 256dp wide, whatever the outer Column offers.
            GridColumn(Modifier.width(256.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 固定256dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // This is a lower bound only: the column is at least 256dp wide and may be wider when
            // the incoming constraints allow it.
            GridColumn(Modifier.widthIn(min = 256.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 下限固定256dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // This is an upper bound only: the column is never wider than 128dp, and it is
            // narrower if its cells need less.
            GridColumn(Modifier.widthIn(max = 128.dp)) {
                Text(
                    modifier = firstBackground(Modifier),
                    text = "親幅: 上限固定128dp",
                )
                Text(
                    modifier = secondBackground(Modifier),
                    text = "子幅: 指定なし",
                )
            }
            // The fixed 100dp height gives the weights a bounded space. The weights total 1.5, so
            // by ratio the first weight is one third of the total and the second is two thirds.
            GridColumn(Modifier.height(100.dp)) {
                Text(
                    modifier = firstBackground(Modifier.weight(0.5f)),
                    text = "weight=0.5f",
                )
                Text(
                    modifier = secondBackground(Modifier.weight(1.0f)),
                    text = "weight=1.0f",
                )
            }
            // Passes emptyContent under a 128dp width cap to show the column with no children
            // at all.
            GridColumn(Modifier.widthIn(max = 128.dp), content = emptyContent)
        }
    }
}
