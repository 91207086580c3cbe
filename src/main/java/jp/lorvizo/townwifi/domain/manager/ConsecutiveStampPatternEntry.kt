/*
 * Resolves one remote-config key to a ConsecutiveStampConsumptionPattern by putting a settable
 * local override ahead of the remote value and a fixed default. The remote side is a
 * ConsecutiveStampPatternFlow over the manager's value map. flow combines that with the override
 * state, while current() repeats the same lookup synchronously against manager.remoteValues.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.ConsecutiveStampConsumptionPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * PatternEntry implementation for [ConsecutiveStampConsumptionPattern].
 */
class ConsecutiveStampPatternEntry(
    override val key: String,
    private val manager: RemoteConfigManager,
    private val configValueFunc: (ConsecutiveStampConsumptionPattern) -> String,
    private val allValues: List<ConsecutiveStampConsumptionPattern>,
    private val defaultValue: ConsecutiveStampConsumptionPattern,
    private val allValuesInlined: List<ConsecutiveStampConsumptionPattern>,
    private val configValueInlined: (ConsecutiveStampConsumptionPattern) -> String
) : RemoteConfigManager.PatternEntry<ConsecutiveStampConsumptionPattern> {

    override fun configValue(pattern: ConsecutiveStampConsumptionPattern): String = configValueFunc(pattern)

    // Local override stored in a StateFlow so that `flow` emits immediately
    // when `local` is set, without requiring callers to re-subscribe.
    private val localState = MutableStateFlow<ConsecutiveStampConsumptionPattern?>(null)
    private val remoteFlow: Flow<ConsecutiveStampConsumptionPattern?> = ConsecutiveStampPatternFlow(
        manager.remoteValuesFlow,
        key,
        allValuesInlined,
        configValueInlined
    )

    /**
     * combine emits nothing until both sources have emitted once. localState has a value at once,
     * so the first emission waits for the upstream remote map. Setting local later re-emits with
     * the latest remote pick.
     */
    override val flow: Flow<ConsecutiveStampConsumptionPattern> = combine(localState, remoteFlow) { localValue, remoteValue ->
        localValue ?: remoteValue ?: defaultValue
    }

    override fun current(): ConsecutiveStampConsumptionPattern {
        // Precedence (matches `flow`): local override → remote value → default.
        return local ?: run {
            // A missing key, a null string and a string that matches no inlined pattern all fall
            // through to defaultValue. If two patterns share a config string, the first one in
            // allValuesInlined wins.
            val remoteRaw = manager.remoteValues[key]?.asPresentString()
            remoteRaw?.let { v ->
                allValuesInlined.firstOrNull { configValueInlined(it) == v }
            } ?: defaultValue
        }
    }

    override fun all(): List<ConsecutiveStampConsumptionPattern> = allValues

    override var local: ConsecutiveStampConsumptionPattern?
        get() = localState.value
        set(value) { localState.value = value }

    override val localFlow: Flow<ConsecutiveStampConsumptionPattern?> = localState
}
