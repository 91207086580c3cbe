/*
 * Wraps one Prefs.Entry as cold flows. Each collector first gets the entry's current value, then
 * every value that the entry's change listener reports. The listener is registered per collector
 * and removed when that collection ends. The two flows differ only in the first value: a nullable
 * read or a read with a fallback.
 */
package jp.lorvizo.townwifi.data.source

import androidx.lifecycle.LiveData
import jp.lorvizo.townwifi.data.prefs.Prefs
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PrefsEntryProvider<T: Any>(private val entry: Prefs.Entry<T>) : LiveData<T>() {
    fun valueFlow(): Flow<T?> {
        return callbackFlow {
            // trySend does not suspend; if the callbackFlow buffer is full, the value is dropped
            // rather than delivered.
            this.trySend(entry.get())
            val listener: Prefs.Entry.OnChangeListener<T> = object : Prefs.Entry.OnChangeListener<T> {
                override fun onChange(value: T) {
                    this@callbackFlow.trySend(value)
                }
            }
            entry.addListener(listener)
            // awaitClose keeps the producer open until the collector cancels, then unregisters the
            // listener so the entry stops holding it.
            awaitClose { entry.removeListener(listener) }
        }
    }

    fun valueOrDefaultFlow(defaultValue: T): Flow<T> {
        return callbackFlow {
            // The first value is never null because the fallback covers an unset entry; later
            // values come straight from the listener.
            this.trySend(entry.get(defaultValue))
            val listener: Prefs.Entry.OnChangeListener<T> = object : Prefs.Entry.OnChangeListener<T> {
                override fun onChange(value: T) {
                    this@callbackFlow.trySend(value)
                }
            }
            entry.addListener(listener)
            awaitClose { entry.removeListener(listener) }
        }
    }
}
