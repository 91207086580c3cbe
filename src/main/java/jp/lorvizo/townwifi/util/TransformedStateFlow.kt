/*
 * Presents a Flow as a StateFlow. value starts from getValue(), and replayCache always holds just
 * that one current value.
 */
package jp.lorvizo.townwifi.util

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

@PublishedApi
internal class TransformedStateFlow<T>(
    getValue: () -> T,
    private val flow: Flow<T>
) : StateFlow<T>{

    override var value: T = getValue()
        private set

    override val replayCache: List<T>
        get() = listOf(value)

    // Keeps value in step with the latest item passed on to the collector.
    override suspend fun collect(collector: FlowCollector<T>) = coroutineScope {
        // Each collect starts its own stateIn in this scope, so every collector subscribes
        // upstream separately, and equal consecutive items are dropped.
        flow.stateIn(this).collect {
            value = it
            collector.emit(it)
        }
    }
}
