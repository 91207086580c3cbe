/*
 * Fills the scaffold's content slot. It lays out FigmaLayout padded by the scaffold's inner
 * padding, shows the screen-level loading from isScreenLoading, and places the swipe refresh
 * wrapper as its content. Each run here builds a new PointSpendHistoryRefreshLambda from the same
 * ui state and callbacks, and that wrapper in turn builds the list body. The ui state therefore
 * passes from scaffold to refresh to body as it is.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import kotlin.jvm.internal.Lambda

/** Screen body laid out inside the scaffold's inner padding. */
internal class PointSpendHistoryScaffoldLambda(
    private val uiState: PointSpendHistoryUiState,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val onDetail: (PointSpendHistory) -> Unit,
) : Lambda<Unit>(3), Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        // innerPadding drives both the padding modifier and the skip decision. When the caller
        // left its change bits unset, composer.changed fills in 4 for a new value or 2 for an
        // equal one.
        if (changed and 0xE == 0) {
            changed = changed or if (composer.changed(innerPadding)) 4 else 2
        }
        if (changed and 0x5B != 18 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-82946059, changed, -1, "jp.lorvizo.townwifi.ui.content.point.spend.history.PointSpendHistoryContent.<anonymous>.<anonymous> (PointSpendHistoryContent.kt:81)")
            }
            FigmaLayout(
                contentModifier = Modifier.padding(innerPadding),
                0L,
                bottomNavigation = null,
                bottomSheet = null,
                loadingState = null,
                isLoading = uiState.loadingState.isScreenLoading,
                softwareKeyboard = null,
                content = composableLambda(composer, -230347166, true, PointSpendHistoryRefreshLambda(uiState, onRefresh, onRetry, onDetail)),
                composer = composer,
                changed = 12582912,
                mask0 = 94,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
