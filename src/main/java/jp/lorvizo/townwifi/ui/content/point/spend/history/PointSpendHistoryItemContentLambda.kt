/*
 * Composes one lazy list row. It reads the item at the given index, wraps a Detail click that
 * opens that history in trackOnClick, and marks the row as navigating when its id equals the id of
 * navigatingHistory. The list, the navigating history, the enabled flag and the callback are fixed
 * at construction, while scope and index arrive with each call.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.PointSpendHistory
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import kotlin.jvm.internal.Lambda

/** Row of one history; it is marked while its detail is being opened. */
class PointSpendHistoryItemContentLambda(
    private val items: List<*>,
    private val navigatingHistory: PointSpendHistory?,
    private val userInteractionEnabled: Boolean,
    private val onDetail: (PointSpendHistory) -> Unit,
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
        // Bits 1–3 describe scope and bits 4–6 describe index. When the caller left them unset,
        // composer.changed fills in 4 or 32 for a new value and 2 or 16 for an equal one.
        if (changed and 0xE == 0) {
            changed = changed or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 0x70 == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Example: an unchanged scope and index give 2 + 16. If the caller's other masked bits are
        // 128, the total is 146, so the row is skipped while the composer is skipping.
        if ((changed and 0x2DB == 146) && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
        }
        val history = items[index] as PointSpendHistory
        // Closed by endReplaceableGroup below; an early return between the two would leave the
        // group open.
        composer.startReplaceableGroup(74357758)
        PointSpendHistoryItem(
            action = trackOnClick(
                name = ButtonName.Detail,
                otherExtras = EventExtras.pattern(history.name),
                onClick = PointSpendHistoryDetailClickLambda(onDetail, history),
                composer = composer,
                changed = 6,
            ),
            history = history,
            modifier = Modifier.fillMaxWidth(),
            isInteractiveEnabled = userInteractionEnabled,
            isNavigating = history.id == navigatingHistory?.id,
            composer = composer,
            changed = 448,
            mask0 = 0,
        )
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
