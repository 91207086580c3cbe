/*
 * Wraps screen content in a pull-to-refresh container whose indicator, on even days of the month
 * in Tokyo time, has a one-in-a-hundred chance of being swapped for a stamp-image indicator.
 * StampPullToRefresh creates one refresh state and hands it both to the content box's
 * nested-scroll connection, which feeds pull gestures in, and to the container, which draws the
 * indicator from it. StampPullToRefreshIndicator rolls the chance while idle and picks either the
 * theme indicator or the special one. The special indicator crossfades between a progress image
 * rotated by pull distance and a refreshing image that spins without stopping.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.point.earn.pointEarnTopBarPadding
import jp.lorvizo.townwifi.ui.theme.PullToRefreshContainer
import jp.lorvizo.townwifi.ui.theme.PullToRefreshIndicator
import jp.lorvizo.townwifi.ui.theme.PullToRefreshState
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.theme.rememberPullToRefreshState
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import kotlin.random.Random
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

@Composable
fun StampPullToRefresh(
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshing: Boolean = false,
    enabled: Boolean = true,
    loading: Boolean = false,
    content: @Composable BoxScope.(PaddingValues) -> Unit
) {
    // This single state object is what links the gesture handling on the Box below to the
    // indicator drawn by the container.
    val stateToRefresh = rememberPullToRefreshState(
        onRefresh = onRefresh,
        refreshing = refreshing,
        enabled = enabled,
    )

    // FigmaLayout supplies the padding that is passed on to content, and receives the loading
    // flag.
    FigmaLayout(
        modifier = modifier,
        loading = loading,
    ) { contentPadding ->
        Box(
            modifier = Modifier.nestedScroll(stateToRefresh.nestedScrollConnection),
            propagateMinConstraints = true,
        ) {
            // Content is placed before the container so that, in Box order, the indicator draws on
            // top of it.
            content(contentPadding)

            PullToRefreshContainer(
                state = stateToRefresh,
                modifier = Modifier
                    .wrapContentSize(Alignment.TopCenter)
                    .pointEarnTopBarPadding(),
                indicator = { StampPullToRefreshIndicator(it) }
            )
        }
    }
}

@Composable
private fun StampPullToRefreshIndicator(
    state: PullToRefreshState,
    modifier: Modifier = Modifier
) {
    // Remembered, so the last roll survives recomposition and holds for the whole pull and refresh
    // that follow it.
    var isSpecial by remember { mutableStateOf(false) }
    // Roll for the special indicator only while idle on target days
    if (!state.isRefreshing && state.progress == 0f && isSpecialIndicatorTarget()) {
        val probability = remember { 0.01f }
        // LaunchedEffect(Unit) runs when the if-block enters composition. Pulling or refreshing
        // removes the block, and returning to idle adds it again, so a fresh roll happens once per
        // return to idle and never in the middle of a pull.
        LaunchedEffect(Unit) {
            isSpecial = Random.nextFloat() < probability
        }
    }

    if (isSpecial) {
        StampSpecialPullToRefreshIndicator(state, modifier)
    } else {
        PullToRefreshIndicator(state, modifier)
    }
}

// 偶数日だけ対象にする
private fun isSpecialIndicatorTarget(): Boolean {
    // Uses the Tokyo calendar date rather than the device zone. For example, the 14th gives 14 % 2
    // == 0 and qualifies, while the 31st gives 1 and does not.
    return LocalDate.now(DateTimeZone.forID("Asia/Tokyo")).dayOfMonth % 2 == 0
}

@Composable
private fun StampSpecialPullToRefreshIndicator(
    state: PullToRefreshState,
    modifier: Modifier = Modifier
) {
    val refreshing = state.isRefreshing
    // Switches images with a 100 ms fade whenever refreshing starts or stops.
    Crossfade(
        modifier = modifier,
        targetState = refreshing,
        animationSpec = tween(durationMillis = 100),
        label = "StampSpecialPullToRefreshIndicator"
    ) { refreshingState ->
        val painterId = when (refreshingState) {
            true -> R.drawable.point_earn_stamp_refresh_indicator_refreshing
            false -> R.drawable.point_earn_stamp_refresh_indicator_progress
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Clipping to a circle with a 3 dp shadow draws the white background as a
                    // round badge.
                    shape = CircleShape
                    shadowElevation = 3.dp.toPx()
                    clip = true
                }
                .background(UiTheme.colors.fieldWhite),
            contentAlignment = Alignment.Center
        ) {
            // Computed inside the crossfade slot from that slot's own refreshingState, so each
            // fading image keeps its own rotation.
            val progressRotation = animateStampSpecialPullToRefreshProgressIndicatorRotation(
                refreshing = refreshingState,
                progress = state.progress
            )
            Image(
                modifier = Modifier
                    .fillMaxSize()
                    .rotate(progressRotation),
                painter = painterResource(id = painterId),
                contentDescription = null
            )
        }
    }
}

@Composable
private fun animateStampSpecialPullToRefreshProgressIndicatorRotation(
    refreshing: Boolean,
    progress: Float
): Float {
    return if (refreshing) {
        // Starts at 0 and is set to 360 after the first composition, which gives
        // animateFloatAsState a change to animate. The infiniteRepeatable spec then repeats the 0
        // to 360 turn.
        var targetValue by remember { mutableFloatStateOf(0f) }
        LaunchedEffect(Unit) {
            targetValue = 360f
        }
        val infiniteTransition = animateFloatAsState(
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2664 / 2,
                    easing = LinearEasing
                )
            ),
            label = "Rotation"
        )
        infiniteTransition.value
    } else {
        // Rotation follows pull progress, so for example a progress of 0.25 turns the image 90
        // degrees.
        360f * progress
    }
}
