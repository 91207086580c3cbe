/*
 * Maps each emitted remote-config map to the pattern whose inlined config string equals the value
 * stored under key, so that the entry class can combine it with its local override.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.ConsecutiveStampConsumptionPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation that lazily evaluates the remote value for a
 * [ConsecutiveStampConsumptionPattern] entry.
 */
class ConsecutiveStampPatternFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val key: String,
    private val allValuesInlined: List<ConsecutiveStampConsumptionPattern>,
    private val configValueInlined: (ConsecutiveStampConsumptionPattern) -> String
) : Flow<ConsecutiveStampConsumptionPattern?> {
    override suspend fun collect(collector: FlowCollector<ConsecutiveStampConsumptionPattern?>) {
        // Each collector starts its own upstream collection. Every upstream map yields exactly one
        // emission, which is null when the key is absent or unmatched, so the caller handles
        // defaulting.
        upstream.collect { values ->
            val value = values[key]?.asPresentString()
            val pick = value?.let { v ->
                allValuesInlined.firstOrNull { configValueInlined(it) == v }
            }
            collector.emit(pick)
        }
    }
}
