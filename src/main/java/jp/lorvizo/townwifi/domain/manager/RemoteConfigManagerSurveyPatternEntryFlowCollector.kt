/*
 * Turns each remote config map it receives into a SurveyPattern and passes it to the wrapped
 * collector. It finds key in the map and matches its present string against configValueInlined of
 * the allInlined patterns.
 */
package jp.lorvizo.townwifi.domain.manager

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import jp.lorvizo.townwifi.model.SurveyPattern
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteConfigManagerSurveyPatternEntryFlowCollector(private val collector: FlowCollector<SurveyPattern?>, private val key: String, private val allInlined: List<SurveyPattern>, private val configValueInlined: Function1<SurveyPattern, String>) : FlowCollector<Map<String, FirebaseRemoteConfigValue>> { public suspend override fun emit(value: Map<String, FirebaseRemoteConfigValue>) { val presentString: String? = value.get(key)?.asPresentString()
        // リモートの文字列と設定値が一致するパターンを探す
        val pattern: SurveyPattern? = if (presentString != null) { allInlined.find { configValueInlined(it) == presentString }
      } else { null }
        // Null is sent both when the key is missing or not present and when no pattern matches, so
        // the receiver cannot tell these cases apart.
        collector.emit(pattern) }
}
