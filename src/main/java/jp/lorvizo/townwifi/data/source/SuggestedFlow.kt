/*
 * Adapts an Intent flow into a Boolean flow through SuggestedCollector, emitting one true per
 * Intent and never false.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SuggestedFlow(
    private val flow: Flow<Intent>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SuggestedCollector(collector = collector))
    }
}

/**
 * The result stays cold until collected.
 */
internal fun Flow<Intent>.isSuggestedFlow(): Flow<Boolean> {
    return SuggestedFlow(flow = this)
}
