package jp.lorvizo.townwifi.ui.theme

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The state of a pull-to-refresh: whether it is refreshing, how far it is pulled ([progress] is 1
 * at the refresh threshold, [verticalOffset] the same distance in pixels), and the nested scroll
 * connection that turns an overscroll at the top into a pull.
 */
@Stable
interface PullToRefreshState {
    val isRefreshing: Boolean
    val progress: Float
    val verticalOffset: Float
    val nestedScrollConnection: NestedScrollConnection

    fun startRefresh()

    fun endRefresh()
}

/**
 * Keeps the pulled distance in Material 3's state (as a fraction of [thresholdPx]) and does the
 * pull itself: a downward overscroll pulls at half speed, an upward scroll gives the pull back
 * first, and letting go past the threshold starts refreshing.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class PullToRefreshStateBridge(
    private val state: androidx.compose.material3.pulltorefresh.PullToRefreshState,
    private val isEnabled: () -> Boolean,
    private val thresholdPx: Float,
    private val scope: CoroutineScope,
) : PullToRefreshState {
    override var isRefreshing: Boolean by mutableStateOf(false)
        private set

    private var distance by mutableStateOf(0f)

    override val progress: Float
        get() = state.distanceFraction

    override val verticalOffset: Float
        get() = state.distanceFraction * thresholdPx

    override fun startRefresh() {
        isRefreshing = true
        distance = thresholdPx
        scope.launch { state.animateToThreshold() }
    }

    override fun endRefresh() {
        isRefreshing = false
        distance = 0f
        scope.launch { state.animateToHidden() }
    }

    override val nestedScrollConnection: NestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (canPull(source) && available.y < 0) pull(available.y) else Offset.Zero

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (canPull(source) && available.y > 0) pull(available.y) else Offset.Zero

        override suspend fun onPreFling(available: Velocity): Velocity {
            if (!isRefreshing && distance > 0f) {
                if (distance >= thresholdPx) startRefresh() else endRefresh()
            }
            return Velocity.Zero
        }
    }

    private fun canPull(source: NestedScrollSource): Boolean =
        source == NestedScrollSource.UserInput && isEnabled() && !isRefreshing

    private fun pull(dy: Float): Offset {
        val newDistance = (distance + dy * DragMultiplier).coerceAtLeast(0f)
        val consumed = (newDistance - distance) / DragMultiplier
        distance = newDistance
        scope.launch { state.snapTo(newDistance / thresholdPx) }
        return Offset(0f, consumed)
    }

    private companion object {
        const val DragMultiplier = 0.5f
    }
}
