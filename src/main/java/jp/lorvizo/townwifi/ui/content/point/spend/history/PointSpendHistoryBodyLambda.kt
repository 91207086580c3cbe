/*
 * Draws the history list inside the swipe refresh by forwarding the content state, busy flag and
 * callbacks to PointSpendHistoryListContent. PointSpendHistoryRefreshLambda builds it with the
 * same isBusy value that decides whether pulling to refresh is allowed.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.ui.extensions.plus
import kotlin.jvm.internal.Lambda

/** List of spend histories placed inside the swipe refresh. */
internal class PointSpendHistoryBodyLambda(
    private val uiState: PointSpendHistoryUiState,
    private val contentPadding: PaddingValues,
    private val isBusy: Boolean,
    private val onRetry: () -> Unit,
    private val onDetail: (PointSpendHistory) -> Unit,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body when the masked changed bits equal 2 and the composer is skipping. Every
        // input is a val fixed at construction, so new data only arrives through a new instance.
        if ((changed and 0xB == 2) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(1944633004, changed, -1, "jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PointSpendHistoryContent.kt:92)")
        }
        // The extra 16dp top, 32dp bottom and 16dp side margins are joined to the padding from the
        // refresh wrapper through the plus extension. Rows stay disabled while busy.
        PointSpendHistoryListContent(
            contentPaddingState = uiState.contentState,
            contentPadding = contentPadding + PaddingValues(
                top = 16.dp,
                bottom = 32.dp
            ) + PaddingValues(horizontal = 16.dp),
            isInteractiveEnabled = isBusy.not(),
            navigatingHistory = getNavigatingHistory(uiState.loadingState),
            onRetry = onRetry,
            onDetail = onDetail,
            modifier = null,
            composer = composer,
            changed = 4096,
            mask0 = 64,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
