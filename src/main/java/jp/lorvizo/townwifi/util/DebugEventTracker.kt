/*
 * Records named timestamps between start and finish, and dump logs the milliseconds between each
 * consecutive pair.
 */
package jp.lorvizo.townwifi.util

import timber.log.Timber

object DebugEventTracker {
    data class Event(val name: String, val timestamp: Long)
    data class EventResult(
            val name: String,
            val duration: Long) {

        override fun toString(): String = "$name: ${duration}ms"
    }

    private val events: MutableList<Event> = mutableListOf()

    fun track(name: String) {
        // Events are ignored until start adds the first one, so nothing is recorded after finish
        // either.
        if (events.isEmpty()) return
        events += Event(name, System.currentTimeMillis())

    }

    fun start() {
        events += Event("dummy", System.currentTimeMillis())
    }

    fun dump() {
        // Each result takes the later event's name, so events at 100 and 250 log "name: 150ms".
        events.zipWithNext { previous, current ->
            EventResult(current.name, current.timestamp - previous.timestamp)
        }.forEach {
            Timber.d(it.toString())
        }
    }

    fun finish() { events.clear() }

}
