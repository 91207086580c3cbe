/*
 * Removes one given survey from the survey list in state. It does this by writing a changed copy
 * of the list back to the state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.MutableState
import jp.lorvizo.townwifi.model.PointSurvey

internal class ComposableSingletonsPointSurveyListStateKt1211211(
    private val surveysDelegate: MutableState<List<PointSurvey>>,
    private val survey: PointSurvey,
) : () -> Unit {
    override fun invoke() {
        val surveys = surveysDelegate.surveysOf().toMutableList()
        // Removes only the first element equal to survey. If no element matches, the copy stays
        // the same and is still written back.
        surveys.remove(survey)
        surveysDelegate.updateSurveys(surveys)
    }
}
