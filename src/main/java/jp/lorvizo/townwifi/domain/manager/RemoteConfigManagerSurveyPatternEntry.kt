/*
 * Resolves one SurveyPattern parameter with the same priority as the enum entry: the local
 * override first, then the remote match, then defaultValue. The remote string is matched against
 * configValueInlined of each allInlined pattern, so an unmatched string also gives defaultValue.
 * Setting local to null returns control to the remote value. all() hands out allPatterns, which is
 * a separate list from the allInlined list used for matching.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.SurveyPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Like RemoteConfigManagerConvertingPatternEntry, but the remote string is matched against
 * configValueInlined of each allInlined pattern instead of a converter.
 */
internal class RemoteConfigManagerSurveyPatternEntry(public override val key: String, private val manager: RemoteConfigManager, private val configValueOf: Function1<SurveyPattern, String>, private val allPatterns: List<SurveyPattern>, private val defaultValue: SurveyPattern, private val allInlined: List<SurveyPattern>, private val configValueInlined: Function1<SurveyPattern, String>) : RemoteConfigManager.PatternEntry<SurveyPattern> { private val localState: MutableStateFlow<SurveyPattern?> = MutableStateFlow(null)

    /**
     * Wraps the manager's remote values flow with the key and the inline matching data, so flow
     * and current() use the same matching inputs.
     */
    private val remoteFlow: Flow<SurveyPattern?> = RemoteConfigManagerSurveyPatternEntryFlow(manager.remoteValuesFlow, key, allInlined, configValueInlined)

    public override fun configValue(pattern: SurveyPattern): String { return configValueOf.invoke(pattern) }

    // リモートの文字列と設定値が一致するパターンを探す
    public override fun current(): SurveyPattern { return local ?: manager.remoteValues[key]?.asPresentString()
            ?.let { value -> allInlined.find { configValueInlined(it) == value } } ?: defaultValue }

    /**
     * Each read creates a new combined flow, which emits again whenever localState or remoteFlow
     * emits.
     */
    public override val flow: Flow<SurveyPattern?>
        get() { return combine(localState, remoteFlow, RemoteConfigManagerSurveyPatternEntryCombiner(defaultValue)) }

    public override val localFlow: Flow<SurveyPattern?>
        get() = localState

    public override var local: SurveyPattern?
        get() = localState.value
        set(value) {
            // Assigning a value equal to the current one causes no new emission, because
            // MutableStateFlow skips equal values.
            localState.value = value
        }

    public override fun all(): List<SurveyPattern> { return allPatterns }
}
