/*
 * Maps a PointSurvey to its surveyId and returns it as Any.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import jp.lorvizo.townwifi.model.PointSurvey

internal object ComposableSingletonsPointSurveyListStateKt12111 : (PointSurvey) -> Any {
    override fun invoke(it: PointSurvey): Any {
        return it.surveyId
    }
}
