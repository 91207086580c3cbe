/*
 * Exposes one survey-pattern key from a stream of Remote Config maps as a cold flow of nullable
 * patterns.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.SurveyPattern
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to source again, handing every map to a new collector with the key, the
 * candidate patterns and the pattern-to-string function.
 */
internal class RemoteConfigManagerSurveyPatternEntryFlow(private val source: Flow<@JvmSuppressWildcards Map<String, FirebaseRemoteConfigValue>>, private val key: String, private val allInlined: List<SurveyPattern>, private val configValueInlined: Function1<SurveyPattern, String>) : Flow<SurveyPattern?> { public suspend override fun collect(collector: FlowCollector<SurveyPattern?>) { source.collect(RemoteConfigManagerSurveyPatternEntryFlowCollector(collector, key, allInlined, configValueInlined)) }
}
