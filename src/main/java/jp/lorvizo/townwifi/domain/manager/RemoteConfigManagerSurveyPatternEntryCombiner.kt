/*
 * Combines two pattern sources: local wins, then remote, then defaultValue. For example, local
 * null and remote set gives remote.
 */
package jp.lorvizo.townwifi.domain.manager

import jp.lorvizo.townwifi.model.SurveyPattern

internal class RemoteConfigManagerSurveyPatternEntryCombiner(private val defaultValue: SurveyPattern) : suspend (SurveyPattern?, SurveyPattern?) -> SurveyPattern? { public suspend override fun invoke(local: SurveyPattern?, remote: SurveyPattern?): SurveyPattern? { return if (local != null) { local } else if (remote != null) { remote } else { defaultValue }
    }
}
