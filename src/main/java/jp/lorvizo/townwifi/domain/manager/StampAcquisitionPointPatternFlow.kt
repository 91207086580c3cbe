/*
 * Converts the stream of Remote Config maps into the stamp pattern for key, with one emission per
 * map. It emits null when the key is absent, has no present string, or matches no pattern.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.StampAcquisitionPointPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * スタンプ獲得ポイント加算パターンのリモート値Flow（Flow の実装）
 */
internal class StampAcquisitionPointPatternFlow(
    private val source: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val key: String,
    private val patterns: List<StampAcquisitionPointPattern>,
    private val toConfigValue: (StampAcquisitionPointPattern) -> String
) : Flow<StampAcquisitionPointPattern?> {

    override suspend fun collect(collector: FlowCollector<StampAcquisitionPointPattern?>) {
        // Matching compares toConfigValue(pattern) with the string, and the first match in the
        // order of patterns is taken.
        source.collect { remoteValues ->
            val value = remoteValues[key]?.let { configValue ->
                configValue.asPresentString()?.let { stringValue ->
                    patterns.find { pattern ->
                        toConfigValue(pattern) == stringValue
                    }
                }
            }
            // Null is also emitted, so a downstream combine gets its remote side and can fall back
            // to a default.
            collector.emit(value)
        }
    }
}
