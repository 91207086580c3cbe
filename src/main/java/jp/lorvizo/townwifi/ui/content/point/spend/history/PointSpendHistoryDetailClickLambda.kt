/*
 * Holds one history together with the detail callback, and passes that history to the callback
 * when invoked. Each composed row builds one as its tracked click action.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import jp.lorvizo.townwifi.model.PointSpendHistory
import kotlin.jvm.internal.Lambda

/** Opens the detail of the given history. */
internal class PointSpendHistoryDetailClickLambda(
    private val onDetail: (PointSpendHistory) -> Unit,
    private val history: PointSpendHistory,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onDetail(history)
    }
}
