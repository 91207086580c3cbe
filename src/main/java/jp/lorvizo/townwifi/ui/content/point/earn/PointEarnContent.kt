/*
 * Lays out the point-earn tab with its top bar drawn over the tab content and passes the bar's
 * measured height down through a composition local. Content reads that height through
 * pointEarnTopBarPadding, so it can start below the bar while sharing its area. The height starts
 * at zero and is known only after the bar's first layout. Content is therefore first laid out
 * without the offset and again once onSizeChanged updates the state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex

/** The space the point-earn top bar covers above the tab contents. */
val LocalPointEarnTopBarPaddingValues = compositionLocalOf { PaddingValues() }

/** Keeps a tab's content clear of the point-earn top bar. */
@Composable
fun Modifier.pointEarnTopBarPadding(): Modifier = padding(LocalPointEarnTopBarPaddingValues.current)

/**
 * ポイント獲得タブ: 上部バーの下にタブの中身を置き、中身にはバーの高さを余白として渡す。
 */
@Composable
fun PointEarnContent(
    uiState: PointEarnUiState,
    pointsAnimationState: PointEarnPointsAnimationState,
    selectedTab: PointEarnTab,
    onPointUsageClick: () -> Unit,
    onMissionClick: () -> Unit,
    onTabClick: (PointEarnTab) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Kept as padding rather than a raw height so it can be provided as is; only the top side is
    // ever set.
    var topBarHeight by remember { mutableStateOf(PaddingValues()) }
    Box(modifier = modifier) {
        // Content is placed first, so the bar, drawn later and raised with zIndex(1f), stays on
        // top of it.
        CompositionLocalProvider(LocalPointEarnTopBarPaddingValues provides topBarHeight) {
            content()
        }
        // onSizeChanged reports pixels and the density converts them; for example, 168 px at
        // density 3 becomes 56 dp of top padding.
        PointEarnTopBar(
            pointsAnimationState = pointsAnimationState,
            currentTab = selectedTab,
            estimatedInterestRate = uiState.estimatedInterestRate,
            modifier = Modifier
                .fillMaxWidth()
                .zIndex(1f)
                .onSizeChanged { topBarHeight = PaddingValues(top = with(density) { it.height.toDp() }) },
            transactionBadgeValue = uiState.transactionBadgeValue,
            missionBadgeValue = uiState.missionBadgeValue,
            badgeValues = uiState.badgeValues,
            onTransactionOpen = onPointUsageClick,
            onMissionOpen = onMissionClick,
            onTabSelect = onTabClick,
            tabs = uiState.tabs,
        )
    }
}
