/*
 * Draws a pager indicator as a row of inactive dots with one active dot layered on top, which
 * slides between dots as the pager scrolls. The first overload wraps a PagerState in a
 * PagerIndicatorState, and the second draws from that state. The active dot's position is computed
 * inside the offset lambda, so the page and fraction are read at layout time instead of being
 * passed in as parameters.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme
import kotlin.math.abs
import kotlin.math.sign

/**
 * The dot count defaults to pagerState.pageCount.
 * The active dot follows the pager offset to provide smooth transitions.
 */
@Composable
fun FigmaHorizontalPagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    dotCount: Int = pagerState.pageCount,
    pageIndexMapping: (Int) -> Int = { it },
    activeColor: Color = UiTheme.colors.primary,
    inactiveColor: Color = UiTheme.colors.low,
    indicatorWidth: Dp = 8.dp,
    indicatorHeight: Dp = indicatorWidth,
    spacing: Dp = indicatorWidth,
    indicatorShape: Shape = CircleShape,
) {
    // The adapter is remembered per pagerState and its getters read the pager on each access, so
    // it stays current without being recreated.
    FigmaHorizontalPagerIndicator(
        state = remember(pagerState) {
            object : PagerIndicatorState {
                override val currentPage: Int
                    get() = pagerState.currentPage

                override val currentPageOffset: Float
                    get() = pagerState.currentPageOffsetFraction
            }
        },
        dotCount = dotCount,
        modifier = modifier,
        pageIndexMapping = pageIndexMapping,
        activeColor = activeColor,
        inactiveColor = inactiveColor,
        indicatorWidth = indicatorWidth,
        indicatorHeight = indicatorHeight,
        spacing = spacing,
        indicatorShape = indicatorShape,
    )
}

@Composable
fun FigmaHorizontalPagerIndicator(
    state: PagerIndicatorState,
    dotCount: Int,
    modifier: Modifier = Modifier,
    pageIndexMapping: (Int) -> Int = { it },
    activeColor: Color = UiTheme.colors.primary,
    inactiveColor: Color = UiTheme.colors.low,
    indicatorWidth: Dp = 8.dp,
    indicatorHeight: Dp = indicatorWidth,
    spacing: Dp = indicatorWidth,
    indicatorShape: Shape = CircleShape,
) {
    // CenterStart puts the active dot over the first dot, and the offset below then shifts it
    // right.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This one modifier chain is built once and shared by every inactive dot.
            val indicatorModifier = Modifier
                .size(width = indicatorWidth, height = indicatorHeight)
                .background(color = inactiveColor, shape = indicatorShape)

            repeat(dotCount) {
                Box(
                    modifier = indicatorModifier,
                )
            }
        }

        Box(
            modifier = Modifier
                .offset {
                    // With identity mapping, page 1 and offset 0.25 give a next position of 2 and
                    // a scroll position of 1.25. An offset of -0.25 gives a next position of 0 and
                    // a scroll position of 0.75. An offset of 0 has sign 0, so the next position
                    // equals the current one.
                    val currentPosition = pageIndexMapping(state.currentPage)
                    val currentPageOffset = state.currentPageOffset
                    val nextPosition = pageIndexMapping(state.currentPage + sign(currentPageOffset).toInt())
                    val scrollPosition = currentPosition +
                        (nextPosition - currentPosition) * abs(currentPageOffset)

                    // The last dot index is floored at 0 because coerceIn throws when its maximum
                    // is below its minimum, which would happen with zero dots.
                    val scrollOffset = (dotCount - 1)
                        .coerceAtLeast(0)
                        .toFloat()

                    // Clamping keeps the active dot inside the row when the mapping yields an
                    // index outside it. For example, 2.4 with three dots becomes 2.
                    val clampedScrollPosition = scrollPosition.coerceIn(0f, scrollOffset)

                    // Each step is one dot plus one gap. With the 8dp defaults, position 1.25
                    // gives 16dp × 1.25 = 20dp, rounded to pixels.
                    IntOffset(
                        x = ((spacing + indicatorWidth) * clampedScrollPosition).roundToPx(),
                        y = 0,
                    )
                }
                .size(width = indicatorWidth, height = indicatorHeight)
                .then(
                    if (dotCount > 0) {
                        // With zero dots, the active box keeps its size but gets no background, so
                        // nothing is drawn.
                        Modifier.background(color = activeColor, shape = indicatorShape)
                    } else {
                        Modifier
                    },
                ),
        )
    }
}

@Preview(name = "FigmaHorizontalPagerIndicator")
@Composable
private fun FigmaHorizontalPagerIndicatorPreview() {
    // The preview has three pages and starts on page 0, so the active dot covers the first dot.
    UiTheme {
        FigmaHorizontalPagerIndicator(
            pagerState = rememberPagerState(pageCount = { 3 }),
        )
    }
}
