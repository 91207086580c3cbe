/*
 * Wraps scrollable content with a pull-to-refresh indicator drawn on top of it, driven by a state
 * object that adapts the Material3 pull-to-refresh state. Scroll events from the content reach the
 * state through nested scrolling. The container then slides and fades the indicator by the state's
 * vertical offset and progress. An effect keeps the caller's refreshing flag in step with the
 * state's own flag, and calls onRefresh when a user pull starts a refresh. Before a refresh, a
 * canvas draws an arc and arrowhead sized from the pull progress; during it, an indeterminate
 * spinner is shown.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState as rememberMaterialPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.delay

@Composable
fun PullToRefresh(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshing: Boolean = false,
    enabled: Boolean = true,
    indicator: @Composable (PullToRefreshState) -> Unit = { state ->
        PullToRefreshIndicator(state = state)
    },
    content: @Composable () -> Unit,
) {

    // Builds the state from the caller's flags; the same state feeds both the nested scrolling and
    // the indicator.
    val pullToRefreshState = rememberPullToRefreshState(
        onRefresh = onRefresh,
        refreshing = refreshing,
        enabled = enabled,
    )
    // clipToBounds keeps the indicator hidden while it is translated above the top edge, and
    // nestedScroll routes the content's scroll deltas to the state.
    Box(
        modifier = modifier
            .clipToBounds()
            .nestedScroll(pullToRefreshState.nestedScrollConnection),
        propagateMinConstraints = true,
    ) {
        content()
        // Placed after content so it draws over it; wrapContentSize keeps its own 64 dp size at
        // top center despite propagateMinConstraints.
        PullToRefreshContainer(
            state = pullToRefreshState,
            modifier = Modifier.wrapContentSize(Alignment.TopCenter),
            indicator = indicator,
        )
    }
}

@Composable
fun PullToRefreshContainer(
    state: PullToRefreshState,
    modifier: Modifier = Modifier,
    indicator: @Composable (PullToRefreshState) -> Unit = { PullToRefreshIndicator(it) },
) {

    val indicatorSize = 40.dp
    val indicatorPadding = 12.dp
    // 40 + 2 × 12 = 64 dp.
    val indicatorContainerSize = indicatorSize + indicatorPadding * 2f
    // The box is also faded by progress, so it is fully transparent at zero progress.
    Box(
        modifier = modifier
            .size(indicatorContainerSize)
            .graphicsLayer {
                // At an offset of 0 the shift is −52 dp, so the 40 dp indicator, which starts 12
                // dp down, ends exactly at the container's top edge and is hidden; it then moves
                // down one pixel per pixel of offset.
                translationY =
                    (state.verticalOffset - (indicatorSize + indicatorPadding).toPx())
            }
            .alpha(state.progress)
            .padding(indicatorPadding),
    ) { indicator(state) }
}

/**
 * Caller changes to refreshing are pushed into the state, and pulls started by the user are
 * reported through onRefresh.
 */
@Composable
fun rememberPullToRefreshState(
    onRefresh: () -> Unit,
    refreshing: Boolean = false,
    enabled: Boolean = true,
): PullToRefreshState {

    // Lets the lambda handed once to the state read the latest enabled value, since the state
    // object is not rebuilt when enabled changes.
    val currentEnabled = rememberUpdatedState(newValue = enabled)
    val state = rememberPullToRefreshState(isEnabled = { currentEnabled.value })
    val currentState = state.isRefreshing

    // Values seen by the last completed effect run, used to tell a user pull apart from a refresh
    // the caller asked for.
    var previousRefreshing by remember { mutableStateOf(refreshing) }
    var previousCurrentState by remember { mutableStateOf(currentState) }

    LaunchedEffect(refreshing, currentState) {
        // A pull by the user started refreshing while the caller was idle: notify and hide again.
        if (previousRefreshing || previousCurrentState || refreshing || !currentState) {
            // Otherwise the caller's flag wins: for example, the caller switching refreshing from
            // true to false while the state still refreshes calls endRefresh.
            if (refreshing != currentState) {
                if (refreshing) state.startRefresh() else state.endRefresh()
            }
        } else {
            onRefresh()
            // If refreshing or the state changes during this delay, the run is cancelled.
            // endRefresh and the bookkeeping below are then skipped, and the restarted run decides
            // from the new values.
            delay(200)
            state.endRefresh()
        }
        previousRefreshing = refreshing
        previousCurrentState = currentState
    }

    return state
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberPullToRefreshState(
    isEnabled: () -> Boolean = { true },
): PullToRefreshState {
    val pullToRefreshState = rememberMaterialPullToRefreshState()
    // The Material positional threshold in pixels for the current density.
    val thresholdPx = with(LocalDensity.current) { PullToRefreshDefaults.PositionalThreshold.toPx() }
    val scope = rememberCoroutineScope()
    // Keyed only on the Material state, so later changes to isEnabled, thresholdPx or scope do not
    // rebuild the bridge.
    return remember(pullToRefreshState) {
        PullToRefreshStateBridge(pullToRefreshState, isEnabled, thresholdPx, scope)
    }
}

@Composable
fun PullToRefreshIndicator(
    state: PullToRefreshState,
    modifier: Modifier = Modifier,
) {
    val isRefreshing = state.isRefreshing
    // A 100 ms tween for the crossfade between the arrow and the spinner.
    val springAnimationSpec = tween<Float>(100)
    Crossfade(
        targetState = isRefreshing,
        modifier = modifier,
        animationSpec = springAnimationSpec,
        label = "PullToRefreshIndicator"
    ) { refreshing ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Clipped to a circle with a 3 dp shadow, forming the round badge behind the
                    // 16 dp progress drawing.
                    shape = CircleShape
                    shadowElevation = 3.0.dp.toPx()
                    clip = true
                }
                .background(
                    color = UiTheme.colors.fieldWhite,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Uses the crossfade's per-frame target, so during the fade the outgoing and incoming
            // children each draw their own mode.
            PullToRefreshProgressIndicator(
                refreshing = refreshing,
                progress = state.progress,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

@Composable
private fun PullToRefreshProgressIndicator(
    refreshing: Boolean,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    CompositionLocalProvider(LocalContentColor provides UiTheme.colors.primary) {
        // While refreshing, an indeterminate spinner is shown; otherwise the arrow is drawn from
        // progress.
        if (refreshing) {
            CircularProgressIndicator(
                modifier = modifier,
                strokeWidth = 2.5.dp,
            )
        } else {
            CircularArrowProgressIndicator(
                progress = { progress },
                strokeWidth = 2.5.dp,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun CircularArrowProgressIndicator(
    progress: () -> Float,
    strokeWidth: Dp,
    modifier: Modifier = Modifier,
    color: Color = UiTheme.colors.primary,
) {
    // Remembered and reused across draws; drawArrow resets it each time.
    val arrowPath = remember { Path().apply { fillType = PathFillType.EvenOdd } }
    Canvas(modifier) {
        // Recomputed on every draw from the progress lambda.
        val values = ArrowValues(progress = progress())
        rotate(degrees = values.rotation) {
            // 5.5 dp plus half of the 2.5 dp stroke gives 6.75 dp, so the stroke's outer edge sits
            // at 8 dp and fills the 16 dp canvas exactly.
            val radius = (5.5f.dp).toPx() + strokeWidth.toPx() / 2f
            val arcBounds = Rect(center = size.center, radius = radius)
            drawCircularIndicator(
                color = color,
                values = values,
                arcBounds = arcBounds,
                strokeWidth = strokeWidth,
            )
            drawArrow(
                arrow = arrowPath,
                bounds = arcBounds,
                color = color,
                values = values,
                strokeWidth = strokeWidth,
            )
        }
    }
}

/**
 * Draws the arc from startAngle clockwise through endAngle − startAngle degrees, with flat stroke
 * ends.
 */
private fun DrawScope.drawCircularIndicator(
    color: Color,
    values: ArrowValues,
    arcBounds: Rect,
    strokeWidth: Dp,
) = drawArc(
    color = color,
    startAngle = values.startAngle,
    sweepAngle = values.endAngle - values.startAngle,
    useCenter = false,
    topLeft = arcBounds.topLeft,
    size = arcBounds.size,
    style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Butt),
)

/**
 * Progress up to 0.4 gives adjustedPercent 0, so both angles are −45° and scale is 0, and nothing
 * is visible. At 0.7, adjustedPercent is 0.5 and rotation −0.025, giving an arc from −9° to 135°.
 * At 1.0, adjustedPercent is 1 and rotation 0.075, giving an arc from 27° to 315° at full scale.
 * Beyond 1, a slingshot term reaching 1 at progress 3 turns the arc further while its sweep stays
 * at 288°.
 */
private fun ArrowValues(
    progress: Float,
): ArrowValues {
    val adjustedPercent = max(min(1f, progress) - 0.4f, 0f) * 5f / 3f
    val linearTension = abs(progress) - 1f
    val tensionPercent = linearTension.coerceIn(0f, 2f)
    // Rises quickly then flattens: 0.75 at tension 1, 1 at tension 2.
    val tensionSlingshotPercent = tensionPercent - tensionPercent.pow(2) / 4
    val rotation = (-0.25f + 0.4f * adjustedPercent + tensionSlingshotPercent) * 0.5f
    val scale = min(1f, adjustedPercent)
    return ArrowValues(
        rotation = rotation,
        startAngle = rotation * 360,
        endAngle = (rotation + adjustedPercent * 0.8f) * 360,
        scale = scale,
    )
}

private fun DrawScope.drawArrow(
    arrow: Path,
    bounds: Rect,
    color: Color,
    values: ArrowValues,
    strokeWidth: Dp,
) {
    val arrowWidth = 10.dp
    val arrowHeight = 5.dp
    // Clears the previous draw's triangle; without it each frame would add another.
    arrow.reset()
    // An open, stroked V of 10 × 5 dp at full scale, shrinking to a point at scale 0.
    arrow.moveTo(0f, 0f)
    arrow.lineTo(x = arrowWidth.toPx() * values.scale / 2, y = arrowHeight.toPx() * values.scale)
    arrow.lineTo(x = arrowWidth.toPx() * values.scale, y = 0f)
    val radius = min(bounds.width, bounds.height) / 2f
    val inset = arrowWidth.toPx() * values.scale / 2f
    val endAngle =  values.endAngle
    // Moves the V so its middle sits on the circle's rightmost point, where angle 0 lies, lifted
    // by one stroke width.
    arrow.translate(
        Offset(
            x = radius + bounds.center.x - inset,
            y = bounds.center.y - strokeWidth.toPx(),
        ),
    )
    // Rotates about the canvas center, which is also the arc center, so the V follows the arc's
    // end angle.
    rotate(degrees = endAngle - strokeWidth.toPx()) {
        drawPath(
            path = arrow,
            color = color,
            style = Stroke(width = strokeWidth.toPx()),
        )
    }
}

@Composable
private fun PullToRefreshPreview() {
    UiTheme {

    }
}

/**
 * startAngle and endAngle are in degrees, while rotation is in turns and is multiplied by 360 to
 * get them; scale runs from 0 to 1.
 */
private class ArrowValues(
    val rotation: Float,
    val startAngle: Float,
    val endAngle: Float,
    val scale: Float,
)
