/*
 * Maps each Remote Config map from source to the pattern stored under key. It emits null when the
 * key is missing, when asPresentString yields null, or when no pattern's toConfigValue matches the
 * string.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.AppLaunchPointPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * アプリ起動ポイント加算パターンのリモート値Flow（Flow の実装）
 */
internal class AppLaunchPointPatternFlow(
    private val source: Flow<Map<String, FirebaseRemoteConfigValue>>,
    private val key: String,
    private val patterns: List<AppLaunchPointPattern>,
    private val toConfigValue: (AppLaunchPointPattern) -> String
) : Flow<AppLaunchPointPattern?> {
    /**
     * Each call to collect starts a fresh collection of source, so the matching runs separately
     * for every collector.
     */
    override suspend fun collect(collector: FlowCollector<AppLaunchPointPattern?>) {
        source.collect { remoteValues ->
            val value = remoteValues[key]?.let { configValue ->
                configValue.asPresentString()?.let { stringValue ->
                    patterns.find { pattern ->
                        toConfigValue(pattern) == stringValue
                    }
                }
            }
            // Null is emitted as well, exactly one value per source map, so the entry's combine
            // always receives its remote side.
            collector.emit(value)
        }
    }
}
