/*
 * Shows an add button in a bottom action bar; each tap appends a new survey to a list held in
 * state.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import jp.lorvizo.townwifi.model.PointSurvey
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.widgets.layouts.FigmaBottomActionLayout
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gets the survey list state and the serial that each new survey is built from; both are shared
 * with the code that creates this instance.
 */
internal class ComposableSingletonsPointSurveyListStateKt11(
    private val surveysDelegate: MutableState<List<PointSurvey>>,
    private val surveyIdSerial: AtomicInteger,
) : @Composable () -> Unit {
    /**
     * The click copies the current list into a mutable list, appends the survey built from the
     * serial, and stores the new list in the state. It does not change the old list in place.
     */
    @Composable
    override fun invoke() {
        // add button
        FigmaBottomActionLayout(
            bottomContent = {
                PrimaryButton(
                    text = "追加",
                    onClick = {
                        val surveys = surveysDelegate.surveysOf().toMutableList()
                        surveys.add(surveyIdSerial.newSurvey())
                        surveysDelegate.updateSurveys(surveys)
                    },
                )
            },
        )
    }
}
