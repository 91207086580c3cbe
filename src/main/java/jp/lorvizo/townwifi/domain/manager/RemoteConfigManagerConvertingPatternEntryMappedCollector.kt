/*
 * Collects one Firebase Remote Config key's value from each emitted map, converts it and forwards
 * the result.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * A key missing from the map gives null without calling converter, and converter may return null
 * itself, so downstream null means "use the default".
 */
internal class RemoteConfigManagerConvertingPatternEntryMappedCollector<T : Enum<T>>(private val collector: FlowCollector<T?>, private val key: String, private val converter: Function1<String, T?>) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> { public suspend override fun emit(value: Map<String, FirebaseRemoteConfigValue>) { val presentString: String? = value.get(key)?.asPresentString()
        collector.emit(presentString?.let(converter)) }
}
