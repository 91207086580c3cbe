/*
 * Stacks a card above a hint, centring the card across the full available width and keeping the
 * hint under the card's left edge. The card is measured first, limited only by the incoming
 * maximum width. Its measured width then caps the hint's width, so the hint is never wider than
 * the card. Both children are tagged with private ids and found again by those ids during
 * measurement.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.LayoutWithId

@Composable
fun StampCardAndHintLayout(
    card: @Composable () -> Unit,
    hint: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Children are matched by id rather than by position, and first throws if no measurable
    // carries the requested id.
    Layout(
        modifier = modifier,
        content = {
            LayoutWithId(layoutId = CardLayoutId) { card() }
            LayoutWithId(layoutId = HintLayoutId) { hint() }
        }
    ) { measurables, constraints ->
        // カードの表示サイズを測る
        val cardPlaceable = measurables.first { it.layoutId == CardLayoutId }
            .measure(constraints = Constraints(maxWidth = constraints.maxWidth), )

        // ヒントの表示サイズを測る
        val hintPlaceable = measurables.first { it.layoutId == HintLayoutId }
            .measure(
                constraints = constraints.copy(
                    minWidth = 0,
                    maxWidth = cardPlaceable.width
                )
            )

        // The layout always reports the full maximum width. Its height is the card and hint
        // heights added together, because the hint is placed directly below the card with no
        // overlap.
        layout(
            width = constraints.maxWidth,
            height = cardPlaceable.height + hintPlaceable.height
        ) {
            // カードの表示位置を計算
            val cardX = (constraints.maxWidth - cardPlaceable.width) / 2

            // ヒントを表示
            hintPlaceable.place(
                x = cardX,
                y = cardPlaceable.height,
            )
            // カードを表示
            cardPlaceable.place(
                x = cardX,
                y = 0,
            )
        }
    }
}

/**
 * These keys tie each content slot to its lookup in the measure block, so both places must use the
 * same constant.
 */
private const val CardLayoutId = "card"
private const val HintLayoutId = "hint"

/**
 * At 320dp wide, the 100dp card gets x = (320 - 100) / 2 = 110dp. The 30dp hint sits at (110,
 * 100), and the total height is 130dp.
 */
@Preview(showBackground = true, widthDp = 320)
@Composable
private fun StampCardAndHintLayoutWithSmallDevicePreview() {
    UiTheme {
        StampCardAndHintLayout(
            modifier = Modifier.background(color = Color.Blue),
            card = {
                Box(
                    modifier = Modifier
                        .background(color = Color.Magenta)
                        .size(100.dp)
                )
            },
            hint = {
                Box(
                    modifier = Modifier
                        .background(color = Color.Yellow)
                        .size(30.dp)
                )
            },
        )
    }
}

/**
 * This uses the same card and hint without a fixed width, so the centring depends on the preview's
 * default width.
 */
@Preview(showBackground = true)
@Composable
private fun StampCardAndHintLayoutPreview() {
    UiTheme {
        StampCardAndHintLayout(
            card = {
                Box(modifier = Modifier.size(100.dp).background(color = Color.Magenta))
            },
            hint = {
                Box(modifier = Modifier.size(30.dp).background(color = Color.Yellow))
            },

            )
    }
}
