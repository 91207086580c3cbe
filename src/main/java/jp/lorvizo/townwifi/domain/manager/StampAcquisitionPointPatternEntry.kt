/*
 * Resolves one Remote Config key to a StampAcquisitionPointPattern, where a local override beats
 * the remote value and defaultValue is the last resort. current() gives a synchronous answer from
 * localState and manager.remoteValues. flow applies the same priority by combining localState with
 * a StampAcquisitionPointPatternFlow over manager.remoteValuesFlow. Writing local affects both
 * paths at once because both read localState.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.StampAcquisitionPointPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * スタンプ獲得ポイント加算パターンのエントリ（PatternEntry の実装）
 *
 * PatternEntry インターフェースを実装し、enum 固有の情報を保持します。
 *
 * @param manager RemoteConfigManager のインスタンス
 * @param key Remote Config のキー
 * @param patterns 全パターンのリスト
 * @param defaultValue デフォルト値
 */
internal class StampAcquisitionPointPatternEntry(
    override val key: String,
    private val manager: RemoteConfigManager,
    private val toConfigValue: (StampAcquisitionPointPattern) -> String,
    private val patterns: List<StampAcquisitionPointPattern>,
    private val defaultValue: StampAcquisitionPointPattern
) : RemoteConfigManager.PatternEntry<StampAcquisitionPointPattern> {

    /**
     * Null means no override; a non-null value wins over the remote value in both current() and
     * flow.
     */
    private val localState = MutableStateFlow<StampAcquisitionPointPattern?>(null)

    /**
     * Created once per entry; each collection of flow collects it again from
     * manager.remoteValuesFlow.
     */
    private val remoteFlow: Flow<StampAcquisitionPointPattern?> = StampAcquisitionPointPatternFlow(
        manager.remoteValuesFlow, key, patterns, toConfigValue
    )

    override fun configValue(pattern: StampAcquisitionPointPattern): String {
        return toConfigValue(pattern)
    }

    /**
     * Reads manager.remoteValues directly rather than the flow, so no suspension or collection is
     * needed.
     */
    override fun current(): StampAcquisitionPointPattern {
        // If several patterns share one config string, find returns the first in list order; an
        // unmatched or absent string falls through to defaultValue.
        return localState.value ?: manager.remoteValues[key]?.let { value ->
            asPresentString(value)?.let { stringValue ->
                patterns.find { pattern ->
                    toConfigValue(pattern) == stringValue
                }
            }
        } ?: defaultValue
    }

    /**
     * A getter, so every access builds a new combined flow.
     */
    override val flow: Flow<StampAcquisitionPointPattern> get() {
        // Re-emits whenever either the override or the remote map changes, applying override, then
        // remote, then default.
        return combine(localState, remoteFlow) { local, remote ->
            when {
                local != null -> local
                remote != null -> remote
                else -> defaultValue
            }
        }
    }

    override val localFlow: Flow<StampAcquisitionPointPattern?> get() {
        return localState
    }

    override var local: StampAcquisitionPointPattern?
        get() = localState.value
        set(value) {
            // Null clears the override, so collectors of flow then receive the remote pattern or
            // defaultValue.
            localState.value = value
        }

    /**
     * Returns the list given at construction; its order is also the order in which matching is
     * searched.
     */
    override fun all(): List<StampAcquisitionPointPattern> {
        return patterns
    }
}
