/*
 * Draws the top bar of the point-earning screen: a shadow-only background stretched to the bar's
 * full size, behind a column holding the action bar and the tab row. The background paints a
 * blurred shadow through a platform Paint shadow layer under a hardware-acceleration wrapper. Its
 * blur and offset constants add up to an exported shadow height for other layouts to use.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.HardwareAcceleration

/**
 * Only stacks the two bars and forwards each callback unchanged; `enabled` goes to both bars, and
 * `tabs` defaults to every PointEarnTab entry, remembered across recompositions.
 */
@Composable
fun PointEarnTopBar(
    pointsAnimationState: PointEarnPointsAnimationState,
    currentTab: PointEarnTab,
    estimatedInterestRate: Double?,
    modifier: Modifier = Modifier,
    transactionBadgeValue: BadgeValue? = null,
    missionBadgeValue: BadgeValue? = null,
    badgeValues: Map<PointEarnTab, BadgeValue> = emptyMap(),
    onTransactionOpen: () -> Unit = {},
    onTransactionButtonPositioned: ((LayoutCoordinates) -> Unit)? = null,
    onMissionOpen: () -> Unit = {},
    onTabSelect: (PointEarnTab) -> Unit = {},
    tabs: List<PointEarnTab> = remember { PointEarnTab.entries },
    enabled: Boolean = true
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize takes the size the Column gives the Box without adding to it, so the
        // shadow layer never changes the bar's measured size.
        PointEarnTopBarBackground(modifier = Modifier.matchParentSize())
        // Status bar padding is applied only to the content, so the background and its shadow also
        // cover the area under the status bar.
        Column(modifier = Modifier.statusBarsPadding()) {
            PointEarnTopActionBar(
                pointsAnimationState = pointsAnimationState,
                estimatedInterestRate = estimatedInterestRate,
                modifier = Modifier.padding(8.dp).zIndex(1f),
                onTransactionOpen = onTransactionOpen,
                onTransactionButtonPositioned = onTransactionButtonPositioned,
                onMissionOpen = onMissionOpen,
                transactionBadgeValue = transactionBadgeValue,
                missionBadgeValue = missionBadgeValue,
                enabled = enabled
            )
            PointEarnTabRow(
                currentTab = currentTab,
                badgeValues = badgeValues,
                onTabSelect = onTabSelect,
                modifier = Modifier.fillMaxWidth(),
                tabs = tabs,
                enabled = enabled
            )
        }
    }
}

@Composable
private fun PointEarnTopBarBackground(modifier: Modifier = Modifier) {
    // Each child is measured with the incoming constraints, and the layout takes the maximum width
    // and height. Under matchParentSize these are the parent's exact size.
    Layout(
        content = {
            HardwareAcceleration(
                enabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            ) {
                Box(modifier = Modifier.pointEarnTopBarShadow(UiTheme.colors.pointEarnTopBarShadow))
            }
        },
        modifier = modifier,
        measurePolicy = { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            layout(constraints.maxWidth, constraints.maxHeight) {
                // Every child is placed at the origin, so the shadow box and the background share
                // the same bounds.
                placeables.forEach { it.place(0, 0) }
            }
        }
    )
}

@Composable
internal fun Modifier.pointEarnTopBarShadow(color: Color, shape: Shape = RectangleShape): Modifier {
    // Keyed on color and shape, so the lambda keeps its identity and drawWithCache rebuilds the
    // paint and outline only when either value or the size changes.
    val onBuildDrawCache = remember<CacheDrawScope.() -> DrawResult>(color, shape) {
        {
            val shadowColor = color
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                // Transparent fill so that only the shadow layer is drawn.
                this.color = 0
                // Dp values become pixels with the scope's density; at density 2 this gives a 20px
                // blur shifted 2px down and not sideways.
                setShadowLayer(
                    PointEarnTopBarShadowBlur.toPx(),
                    PointEarnTopBarShadowOffsetX.toPx(),
                    PointEarnTopBarShadowOffsetY.toPx(),
                    shadowColor.toArgb()
                )
            }
            // The outline uses the current size, so a resize rebuilds it through the cache.
            val outline = shape.createOutline(size, layoutDirection, this)
            onDrawBehind {
                drawIntoCanvas { canvas -> canvas.drawOutline(outline, paint) }
            }
        }
    }
    return drawWithCache(onBuildDrawCache)
}

@Preview(showBackground = true)
@Composable
private fun PointEarnTopBarPreview() {
    UiTheme {
        PointEarnTopBar(
            pointsAnimationState = PointEarnPointsAnimationState(12400),
            currentTab = PointEarnTab.Stamp,
            estimatedInterestRate = 0.12,
            onTabSelect = {},
            onMissionOpen = {}
        )
    }
}

private val PointEarnTopBarShadowBlur = 10.dp

private val PointEarnTopBarShadowOffsetX = 0.dp

private val PointEarnTopBarShadowOffsetY = 1.dp

/**
 * 10dp blur plus 1dp downward offset gives 11dp below the bar that the shadow can reach.
 */
internal val PointEarnTopBarShadowHeight = PointEarnTopBarShadowBlur + PointEarnTopBarShadowOffsetY
