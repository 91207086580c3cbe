/*
 * Wraps the history list in FigmaSwipeRefresh inside the scaffold's content padding. It reads the
 * loading state once, shows the refreshing indicator from isRefreshing, and lets a pull call
 * onRefresh only when not busy. The list itself is built by a PointSpendHistoryBodyLambda that
 * receives the same padding, busy flag and callbacks, so list interaction and pull-to-refresh are
 * switched off together.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.ui.widget.FigmaSwipeRefresh
import kotlin.jvm.internal.Lambda

/** Swipe refresh wrapping the history list; refreshing is disabled while busy. */
internal class PointSpendHistoryRefreshLambda(
    private val uiState: PointSpendHistoryUiState,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDetail: (PointSpendHistory) -> Unit,
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(contentPadding: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        // contentPadding is the only runtime input. Its change bits are filled from
        // composer.changed when the caller left them unset. The body below is skipped only when
        // those bits report no change and the composer is skipping.
        if (changed and 0xE == 0) {
            changed = changed or if (composer.changed(contentPadding)) 4 else 2
        }
        if (changed and 0x5B != 18 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-230347166, changed, -1, "jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryContent.<anonymous>.<anonymous>.<anonymous> (PointSpendHistoryContent.kt:85)")
            }
            val isBusy = uiState.loadingState.isBusy
            FigmaSwipeRefresh(
                onRefresh = onRefresh,
                swipeState = null,
                refreshing = uiState.loadingState.isRefreshing,
                refreshable = isBusy.not(),
                composer = composer,
                changed = 24576,
                mask0 = 2,
                content = composableLambda(composer, 1944633004, true, PointSpendHistoryBodyLambda(uiState, contentPadding, isBusy, onRetry, onDetail))
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
