/*
 * Draws a bottom row of floating buttons: two optional icon-and-label buttons at the start and a
 * clickable hourly-points image at the end. Each item is wrapped in SlideVisibility, so it slides
 * up from below when shown and back down when hidden. The hourly image also hides while the screen
 * scrolls, driven by isScrollingAsState. That state turns true on every scroll offset change and
 * turns false 500 ms after the last change, or as soon as scrolling stops.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.outlined.PlayCircleOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.FloatingActionButton
import jp.lorvizo.townwifi.ui.widget.BounceIndication
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import kotlinx.coroutines.delay

@Composable
fun StampFab(
    hourlyPointAcquirable: Boolean,
    acquisitionDebugAvailable: Boolean,
    mediationDebugAvailable: Boolean,
    onHourlyPointClick: () -> Unit,
    onAcquisitionDebugClick: () -> Unit,
    onMediationDebugClick: () -> Unit,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    userInteractionEnabled: Boolean = true
) {
    // The caller's modifier goes on this Row. The row is a fixed 80dp tall with bottom-aligned
    // children, so buttons of different heights line up on their bottom edge.
    Row(modifier = modifier
        .padding(bottom = 16.dp)
        .padding(horizontal = 16.dp)
        .height(80.dp),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        SlideVisibility(visible = mediationDebugAvailable) {
            FloatingActionButton(
                onClick = onMediationDebugClick
            ) {
                Icon(Icons.Outlined.PlayCircleOutline, null)
                Text(text = "広告(媒介)")
            }
        }
        SlideVisibility(visible = acquisitionDebugAvailable) {
            FloatingActionButton(
                onClick = onAcquisitionDebugClick
            ) {
                Icon(Icons.Default.BugReport, null)
                Text(text = "ポイント取得")
            }
        }
        // The weighted spacer takes the leftover width, pushing the hourly image to the end edge.
        Spacer(modifier = Modifier.weight(1f))
        // Reading the scroll state here recomposes this row as scrolling starts and stops. The
        // image reappears once the offset has been still for 500 ms or scrolling has ended.
        SlideVisibility(visible = !scrollState.isScrollingAsState().value && hourlyPointAcquirable) {
            // Exit animations keep the content composed while it slides out. Because enabled also
            // requires hourlyPointAcquirable, clicks are disabled during that slide once points
            // stop being acquirable.
            val enabled = userInteractionEnabled && hourlyPointAcquirable
            // The remembered source keeps the press state that BounceIndication animates from
            // being reset by recomposition.
            val onClickSource = remember { MutableInteractionSource() }
            // This local shadows the modifier parameter and is applied only to the Image.
            val modifier = Modifier
                .clickable(
                    interactionSource = onClickSource,
                    indication = BounceIndication,
                    enabled = enabled,
                    onClick = trackOnClick(
                        ButtonName.BONUS_CHANCE,
                        onClick = onHourlyPointClick
                    )
                )
            Image(
                painter = painterResource(id = R.drawable.fab_hourly_points),
                contentDescription = null,
                modifier = modifier
            )
        }
    }
}

@Composable
private fun ScrollState.isScrollingAsState(): State<Boolean> {
    // Remembered so the flag survives recompositions between offset changes.
    val isScrolling = remember { mutableStateOf(false) }
    val currentPx = value

    // Keyed on the pixel offset, so each new offset cancels the pending delay and restarts it. The
    // flag stays true until 500 ms pass with no movement.
    LaunchedEffect(currentPx) {
        isScrolling.value = true
        delay(500)
        isScrolling.value = false
    }

    // When no scroll is in progress, this clears the flag after composition without waiting for
    // the delay.
    if (!isScrollInProgress)  SideEffect { isScrolling.value = false } // 同じ値だと効かないのでLaunchedEffectの中には入れない

    return isScrolling
}

@Composable
private fun SlideVisibility(visible: Boolean, content: @Composable () -> Unit) {
    // At 112dp the offset exceeds the 80dp row height, so content starts and ends fully below its
    // slot.
    val invisibleOffsetPx = with(LocalDensity.current){ 112.dp.roundToPx() }
    // Entering uses a bouncy spring, while exit keeps the default animation spec.
    val enter = slideInVertically(
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
        ),
        initialOffsetY = { invisibleOffsetPx },
    )
    val exit = slideOutVertically(
        targetOffsetY = { invisibleOffsetPx },
    )
    AnimatedVisibility(visible = visible, enter = enter, exit = exit) {
        content()
    }
}
