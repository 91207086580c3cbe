/*
 * Emits true for every Intent, so downstream only learns that a broadcast arrived.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector

internal class SuggestedCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        collector.emit(true)
    }
}
