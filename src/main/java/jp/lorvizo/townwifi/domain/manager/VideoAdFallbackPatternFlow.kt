/*
 * Translates each remote-config map from upstream into the matching VideoAdFallbackPattern for one
 * key, and emits null when nothing matches.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow implementation that lazily evaluates the remote value for a
 * [VideoAdFallbackPattern] entry.
 */
class VideoAdFallbackPatternFlow(
    private val upstream: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val key: String,
    private val allValuesInlined: List<VideoAdFallbackPattern>,
    private val configValueInlined: (VideoAdFallbackPattern) -> String
) : Flow<VideoAdFallbackPattern?> {
    override suspend fun collect(collector: FlowCollector<VideoAdFallbackPattern?>) {
        upstream.collect { values ->
            val value = values[key]?.asPresentString()
            // Matching is exact string equality against configValueInlined and takes the first hit
            // in list order. The comparison itself does no trimming or case folding.
            val pick = value?.let { v ->
                allValuesInlined.firstOrNull { configValueInlined(it) == v }
            }
            collector.emit(pick)
        }
    }
}
