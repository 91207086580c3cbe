/*
 * Adds Flow operators that pair each value with its predecessor, or merge two to four flows into a
 * Pair or a caller-built result.
 */
package jp.lorvizo.townwifi.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.scan

/**
 * The scan seed is emitted first as null and dropped by filterNotNull, so emissions 1, 2, 3 become
 * (null,1), (1,2), (2,3).
 */
fun <T> Flow<T>.withPrevious(): Flow<Pair<T?, T>> =
    scan(null as Pair<T?, T>?) { previousPair, next ->
        val (_, prev) = previousPair ?: (null to null)
        prev to next
    }.filterNotNull()

fun <T1 : Any, T2> Flow<T1>.combine(f1: Flow<T2>): Flow<Pair<T1, T2>> =
    combine(f1) { a, b -> a to b }

fun <T1 : Any, T2, T3, R> Flow<T1>.combine(f1: Flow<T2>, f2: Flow<T3>, block: (a: T1, b: T2, c: T3) -> R): Flow<R> =
    this.combine(f1).combine(f2) { (a, b), c -> block(a, b, c) }

/**
 * Nests the pairwise combine, so no value is emitted until all four flows have emitted.
 */
fun <T1 : Any, T2, T3, T4, R> Flow<T1>.combine(
    f1: Flow<T2>,
    f2: Flow<T3>,
    f3: Flow<T4>,
    block: (a: T1, b: T2, c: T3, d: T4) -> R
): Flow<R> = this.combine(f1, f2) { a, b, c -> Triple(a, b, c) }.combine(f3) { (a, b, c), d -> block(a, b, c, d) }
