/*
 * Resolves one remote-config key to a VideoAdFallbackPattern, in order: the local override, then
 * the remote pick from VideoAdFallbackPatternFlow, then defaultValue. flow reacts to changes in
 * both sources, while current() reads manager.remoteValues directly without suspending.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * PatternEntry implementation for [VideoAdFallbackPattern].
 */
class VideoAdFallbackPatternEntry(
    override val key: String,
    private val manager: RemoteConfigManager,
    private val configValueFunc: (VideoAdFallbackPattern) -> String,
    private val allValues: List<VideoAdFallbackPattern>,
    private val defaultValue: VideoAdFallbackPattern,
    private val allValuesInlined: List<VideoAdFallbackPattern>,
    private val configValueInlined: (VideoAdFallbackPattern) -> String
) : RemoteConfigManager.PatternEntry<VideoAdFallbackPattern> {

    override fun configValue(pattern: VideoAdFallbackPattern): String = configValueFunc(pattern)

    /**
     * Null means there is no override. Setting local back to null makes flow fall through to the
     * remote value again.
     */
    private val localState = MutableStateFlow<VideoAdFallbackPattern?>(null)
    private val remoteFlow: Flow<VideoAdFallbackPattern?> = VideoAdFallbackPatternFlow(
        manager.remoteValuesFlow,
        key,
        allValuesInlined,
        configValueInlined
    )

    override val flow: Flow<VideoAdFallbackPattern> = combine(localState, remoteFlow) { localValue, remoteValue ->
        localValue ?: remoteValue ?: defaultValue
    }

    override fun current(): VideoAdFallbackPattern {
        // Must keep the same precedence as flow. For example, with local null and a remote string
        // that matches no entry in allValuesInlined, both return defaultValue.
        return local ?: run {
            val remoteRaw = manager.remoteValues[key]?.asPresentString()
            remoteRaw?.let { v ->
                allValuesInlined.firstOrNull { configValueInlined(it) == v }
            } ?: defaultValue
        }
    }

    override fun all(): List<VideoAdFallbackPattern> = allValues

    override var local: VideoAdFallbackPattern?
        get() = localState.value
        set(value) { localState.value = value }

    override val localFlow: Flow<VideoAdFallbackPattern?> = localState
}
