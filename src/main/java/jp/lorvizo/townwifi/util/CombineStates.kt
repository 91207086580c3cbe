package jp.lorvizo.townwifi.util

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/**
 * Combines state flows into one state flow whose value is always the transform of the current
 * values, without a coroutine scope of its own.
 */
inline fun <reified T, R> combineStates(
    flows: Iterable<StateFlow<T>>,
    crossinline transform: (Array<T>) -> R
): StateFlow<R> {
    val list = flows.toList()
    return TransformedStateFlow(
        { transform(list.map { it.value }.toTypedArray()) },
        combine(list) { transform(it) }
    )
}

inline fun <reified T, R> combineStates(
    vararg flows: StateFlow<T>,
    crossinline transform: (Array<T>) -> R
): StateFlow<R> = combineStates(flows.asIterable(), transform)

fun <T1, T2, T3, T4, R> combineStates(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    flow4: StateFlow<T4>,
    transform: (T1, T2, T3, T4) -> R
): StateFlow<R> = TransformedStateFlow(
    { transform(flow1.value, flow2.value, flow3.value, flow4.value) },
    combine(flow1, flow2, flow3, flow4) { v1, v2, v3, v4 -> transform(v1, v2, v3, v4) }
)

fun <T1, T2, T3, T4, T5, R> combineStates(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    flow4: StateFlow<T4>,
    flow5: StateFlow<T5>,
    transform: (T1, T2, T3, T4, T5) -> R
): StateFlow<R> = TransformedStateFlow(
    { transform(flow1.value, flow2.value, flow3.value, flow4.value, flow5.value) },
    combine(flow1, flow2, flow3, flow4, flow5) { v1, v2, v3, v4, v5 -> transform(v1, v2, v3, v4, v5) }
)

fun <T1, T2, T3, T4, T5, T6, R> combineStates(
    flow1: StateFlow<T1>,
    flow2: StateFlow<T2>,
    flow3: StateFlow<T3>,
    flow4: StateFlow<T4>,
    flow5: StateFlow<T5>,
    flow6: StateFlow<T6>,
    transform: (T1, T2, T3, T4, T5, T6) -> R
): StateFlow<R> = TransformedStateFlow(
    { transform(flow1.value, flow2.value, flow3.value, flow4.value, flow5.value, flow6.value) },
    combine(flow1, flow2, flow3, flow4, flow5, flow6) { values ->
        @Suppress("UNCHECKED_CAST")
        transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4, values[4] as T5, values[5] as T6)
    }
)
