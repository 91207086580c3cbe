/*
 * Binds a survey to a click callback, giving a no-argument action that reports that survey.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import jp.lorvizo.townwifi.model.PointSurvey

internal fun PointSurveySelectAction(
    onSurveyClick: (PointSurvey.Active) -> Unit,
    survey: PointSurvey.Active,
): () -> Unit = {
    onSurveyClick(survey)
}
