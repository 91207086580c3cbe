/*
 * Shows the survey's surveyId as text. The survey is fixed when the instance is built, so each
 * instance always shows the same survey.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.ui.theme.Text

internal class ComposableSingletonsPointSurveyListStateKt1211212(
    private val survey: PointSurvey,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = survey.surveyId)
    }
}
