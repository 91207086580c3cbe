/*
 * Supplies the scrollable, pull-to-refresh body of the earn-history screen as a composable that
 * takes content padding. It reads the UI state on each call and either shows an error with retry
 * or the graph content. User actions go back out through the callbacks passed in.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.history

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import jp.lorvizo.townwifi.ui.widget.error.PointErrorContent

import org.joda.time.LocalDate
import org.joda.time.YearMonth

/**
 * Implementing the composable function type lets an instance be passed wherever a padding-taking
 * content lambda is expected.
 */
internal class PointEarnHistoryRefreshContent(
    private val uiState: PointEarnHistoryUiState,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val onMonthSelect: (YearMonth) -> Unit,
    private val onHintClick: () -> Unit,
    private val onDateSelect: (LocalDate) -> Unit,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // Only the Refreshing loading state shows the pull-to-refresh spinner. Other loading
        // states are passed to the graph content instead.
        val isRefreshing = uiState.loadingState is PointEarnHistoryUiState.LoadingState.Refreshing
        FigmaSwipeRefresh(refreshing = isRefreshing, onRefresh = onRefresh) {
            // The padding comes after verticalScroll, so it is applied inside the scrolling area
            // and scrolls along with the content.
            val modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(contentPadding)
            when (val contentState = uiState.contentState) {
                is PointEarnHistoryUiState.ContentState.Error ->
                    PointErrorContent(contentState.reason, onRetry, modifier)
                is PointEarnHistoryUiState.ContentState.Initial,
                is PointEarnHistoryUiState.ContentState.Loaded -> {
                    // Initial has no result yet, so the graph is drawn with null data until a
                    // Loaded state arrives.
                    val result = (contentState as? PointEarnHistoryUiState.ContentState.Loaded)?.result
                    PointEarnHistoryGraphContent(
                        result, uiState.selectedDate, onMonthSelect, onHintClick, onDateSelect, modifier, uiState.isContentLoading()
                    )
                }
            }
        }
    }
}
