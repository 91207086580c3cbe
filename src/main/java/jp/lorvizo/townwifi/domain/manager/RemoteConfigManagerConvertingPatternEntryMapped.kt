package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Firebase から受け取れる値。`FirebaseRemoteConfigValue` が存在し、かつ文字列として解釈できる場合のみ
 * 変換し、それ以外は null を返す（= デフォルト扱い）。
 */
internal class RemoteConfigManagerConvertingPatternEntryMapped<T : Enum<T>>(private val source: Flow<@JvmSuppressWildcards Map<String, FirebaseRemoteConfigValue>>, private val key: String, private val converter: Function1<String, T?>) : Flow<T?> { public suspend override fun collect(collector: FlowCollector<T?>) { source.collect(RemoteConfigManagerConvertingPatternEntryMappedCollector(collector, key, converter)) }
}
