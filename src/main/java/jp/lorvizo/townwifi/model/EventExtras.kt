/*
 * Collects key-value extras for events and turns them into an Android Bundle. Builder stores typed
 * entries under fixed keys in a mutable map, and build copies that map into a private
 * implementation, so later Builder calls leave an already built instance unchanged. Empty returns
 * the shared empty Bundle, and the companion offers one-entry shortcuts.
 */
package jp.lorvizo.townwifi.model

import android.os.Bundle
import androidx.core.os.bundleOf

interface EventExtras {

    fun toBundle(): Bundle

    data object Empty : EventExtras {

        override fun toBundle(): Bundle = Bundle.EMPTY
    }

    private data class General(val extras: Map<String, Any>) : EventExtras {

        override fun toBundle(): Bundle = bundleOf(*extras.map { it.toPair() }.toTypedArray())
    }

    class Builder {

        private val extras: MutableMap<String, Any> = mutableMapOf()

        fun pattern(value: Int): Builder = put("pattern", value)

        fun pattern(value: String): Builder = put("pattern", value)

        fun error(value: String): Builder = put("error", value)

        fun network(value: String): Builder = put("network", value)

        fun consecutive(value: Boolean): Builder = put("consecutive", value)

        fun id(value: Long): Builder = put("id", value)

        fun points(value: Int): Builder = put("points", value)

        fun url(value: String): Builder = put("url", value)

        private fun put(key: String, value: Any): Builder = apply {
            // Setting a key twice keeps the last value, and both pattern overloads share one key.
            extras += key to value
        }

        fun build(): EventExtras = General(extras.toMap())
    }

    companion object {

        fun pattern(pattern: String): EventExtras = Builder()
            .pattern(pattern)
            .build()

        fun error(error: String): EventExtras = Builder()
            .error(error)
            .build()
    }
}
