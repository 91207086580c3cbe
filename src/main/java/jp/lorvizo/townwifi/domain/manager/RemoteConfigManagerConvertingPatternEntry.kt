/*
 * Keeps one enum-valued remote config parameter. A local override held in a MutableStateFlow wins
 * over the remote string, which converter turns into an enum value, and defaultValue is the last
 * fallback.
 */
package jp.lorvizo.townwifi.domain.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * パラメータごとの状態保持用エントリ。
 */
internal class RemoteConfigManagerConvertingPatternEntry<T : Enum<T>>(public override val key: String, private val manager: RemoteConfigManager, private val converter: Function1<String, T?>, private val configValueOf: Function1<T, String>, private val allPatterns: List<T>, private val defaultValue: T) : RemoteConfigManager.PatternEntry<T> { private val localState: MutableStateFlow<T?> = MutableStateFlow(null)

    /**
     * Created once, when the entry is built, from the manager's remote values flow, so each read
     * of flow combines with the same upstream.
     */
    private val remoteFlow: Flow<T?> = RemoteConfigManagerConvertingPatternEntryMapped(manager.remoteValuesFlow, key, converter)

    public override val localFlow: Flow<T?>
        get() = localState

    public override var local: T?
        get() = localState.value
        set(value) {
            localState.value = value
        }

    /**
     * パターンに対応する設定値の文字列を返す。
     */
    public override fun configValue(pattern: T): String { return configValueOf.invoke(pattern) }

    /**
     * If the remote string is present but converter returns null for it, defaultValue is still
     * returned.
     */
    public override fun current(): T { return local ?: manager.remoteValues[key]?.asPresentString()
            ?.let { converter(it) } ?: defaultValue }

    /**
     * Each read builds a new combined flow, which emits again whenever the local override or the
     * remote value changes.
     */
    public override val flow: Flow<T?>
        get() { return combine(localState, remoteFlow, RemoteConfigManagerConvertingPatternEntryCombiner(defaultValue)) }

    public override fun all(): List<T> { return allPatterns }
}
